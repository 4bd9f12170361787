/*
 * Shows the training diary dates of one club as a Voyager screen. On entering composition it asks
 * DiaryScreenModel to load the dates for clubId. It then collects the model's state flow and
 * redraws on each emission, showing a spinner, a list of date cards or an error text depending on
 * the DiaryState variant. Tapping a card pushes DiaryEntriesScreen with that date's diaryDateId
 * and the same clubId, so the club context carries over to the entries screen.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.getScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import de.elronex.tt_tagebuch.app.viewmodel.DiaryScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.DiaryState
import de.elronex.tt_tagebuch.shared.models.DiaryDate

/**
 * clubId is held by the screen instance. It keys the load effect and is handed on to every entries
 * screen pushed from here.
 */
class DiaryScreen(private val clubId: Int) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val viewModel = getScreenModel<DiaryScreenModel>()
        val state by viewModel.state.collectAsState()

        // Keying on clubId runs the load once when the content first enters composition, and again
        // only if clubId changes, not on every recomposition.
        LaunchedEffect(clubId) {
            viewModel.loadDiaryDates(clubId)
        }

        Scaffold(
            topBar = {
                TopAppBar(title = { Text("Trainingstagebuch") })
            },
            floatingActionButton = {
                FloatingActionButton(onClick = {}) {
                    Icon(Icons.Default.Add, contentDescription = "Add")
                }
            },
            content = { padding ->
                Column(
                    modifier = Modifier.padding(padding).fillMaxSize()
                ) {
                    // state is a delegated property, so Kotlin cannot smart-cast it inside the
                    // branches. That is why each branch casts it explicitly again.
                    when (state) {
                        is DiaryState.Loading -> {
                            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                        }
                        is DiaryState.Success -> {
                            val dates = (state as DiaryState.Success).dates
                            LazyColumn {
                                items(dates) { date ->
                                    DiaryDateItem(date) {
                                        // The navigator is read as nullable, and the safe call
                                        // makes a tap do nothing when no navigator is present.
                                        navigator?.push(DiaryEntriesScreen(date.diaryDateId, clubId))
                                    }
                                }
                            }
                        }
                        is DiaryState.Error -> {
                            Text(
                                text = (state as DiaryState.Error).message,
                                modifier = Modifier.padding(16.dp),
                                color = MaterialTheme.colors.error
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * DiaryDateItem renders one date as a clickable card and leaves navigation to the onClick the
     * caller supplies.
     */
    @Composable
    fun DiaryDateItem(
        date: DiaryDate,
        onClick: () -> Unit
    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .clickable(onClick = { onClick() }),
            elevation = 4.dp
        ) {
            Column(
                modifier = Modifier.padding(16.dp)
            ) {
                Text(
                    text = date.date,
                    style = MaterialTheme.typography.h6
                )
                // The time line appears only when a start time exists. A start of 18:00 with a
                // null end prints "18:00 - ", with the end left blank.
                if (date.trainingStart != null) {
                    Text("${date.trainingStart} - ${date.trainingEnd ?: ""}")
                }
            }
        }
    }
}
