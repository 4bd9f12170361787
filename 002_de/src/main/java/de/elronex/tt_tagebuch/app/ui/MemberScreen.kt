/*
 * Shows the members of one club as a list in a Voyager screen, with a button to add a member and a
 * tap on a row to edit that member. The screen model comes from Koin, and its state flow drives
 * the view. A launched effect asks the model to load the club's members, and the screen then shows
 * a spinner, the list or an error message to match the current state. Both the add button and the
 * row tap push a MemberEditScreen for the same club. Only the row tap also hands over the chosen
 * member.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.koin.getScreenModel

import de.elronex.tt_tagebuch.app.viewmodel.MemberScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.MemberState
import de.elronex.tt_tagebuch.shared.models.Member

/**
 * clubId picks which members are loaded, and it is passed on to every edit screen opened from
 * here.
 */
class MemberScreen(private val clubId: Int) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val viewModel = getScreenModel<MemberScreenModel>()
        // Each new state emitted by the model recomposes the content below.
        val state by viewModel.state.collectAsState()

        // Keyed on clubId, the load runs on first composition and again only when clubId changes.
        // It does not run on every recomposition.
        LaunchedEffect(clubId) {
            viewModel.loadMembers(clubId)
        }

        // navigator may be null, and the safe calls then make taps do nothing.
        Scaffold(
            topBar = {
                TopAppBar(title = { Text("Mitglieder") })
            },
            floatingActionButton = {
                FloatingActionButton(onClick = { navigator?.push(MemberEditScreen(clubId)) }) {
                    Icon(Icons.Default.Add, contentDescription = "Add Member")
                }
            }
        ) { padding ->
            Column(modifier = Modifier.padding(padding).fillMaxSize()) {
                // Copying state into s lets the branches smart-cast it, which the delegated
                // property does not allow.
                when (val s = state) {
                    is MemberState.Loading -> {
                        CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                    }
                    is MemberState.Success -> {
                        LazyColumn {
                            items(s.members) { member ->
                                MemberItem(member) {
                                    // Passing the member opens the edit form for that existing
                                    // entry.
                                    navigator?.push(MemberEditScreen(clubId, member))
                                }
                            }
                        }
                    }
                    is MemberState.Error -> {
                        Text(
                            text = s.message,
                            color = MaterialTheme.colors.error,
                            modifier = Modifier.padding(16.dp)
                        )
                    }
                }
            }
        }
    }

    /**
     * Material's ListItem is marked experimental, so this opt-in is needed.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun MemberItem(member: Member, onClick: () -> Unit) {
        ListItem(
            modifier = Modifier.clickable { onClick() },
            text = { Text("${member.firstName} ${member.lastName}") },
            secondaryText = {
                if (!member.active) {
                    // Only inactive members get a second line, while active ones show none.
                    Text("Inaktiv", color = MaterialTheme.colors.error)
                }
            }
        )
        // A divider follows each row, including the last.
        Divider()
    }
}
