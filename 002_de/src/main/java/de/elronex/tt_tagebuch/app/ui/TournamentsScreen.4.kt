/*
 * Adds items to a lazy tournaments list: a search field with a result count, a row with one create
 * button, and an error line. Each function emits exactly one item, so the caller sets their order
 * on screen. The search text and the main route live in MutableState that the caller owns. Typing
 * writes straight into the query state, and pressing the create button writes a new route for the
 * caller to act on. Labels come from tournamentsText with a German fallback.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.state.ClubInternalTournamentsState
import de.elronex.tt_tagebuch.shared.state.ClubTournamentDisplayFilter

/**
 * Every keystroke stores the raw text with no trimming. Filtering and the count text are done by
 * the caller, so countLabel is shown exactly as passed.
 */
fun LazyListScope.tournamentsSearchItem(
    searchQuery: MutableState<String>,
    countLabel: String,
    languageCode: String,
) {
    item {
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(tournamentsText(languageCode, "tournaments.tournamentName", "Turniername")) },
            placeholder = { Text(tournamentsText(languageCode, "tournaments.tournamentName", "Turniername")) },
            singleLine = true,
        )
        Text(
            text = countLabel,
            modifier = Modifier.padding(top = 4.dp),
            style = MaterialTheme.typography.caption,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.65f),
        )
    }
}

internal fun LazyListScope.tournamentsActionsItem(
    internalState: State<ClubInternalTournamentsState>,
    mainRoute: MutableState<TournamentsMainRoute>,
    languageCode: String,
) {
    item {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The create button depends on the currently selected tournament filter.
            if (internalState.value.filter == ClubTournamentDisplayFilter.Mini) {
                // Only the Mini filter leads to CreateMini. Every other filter value falls into
                // the else branch and opens the standard creation route.
                OutlinedButton(
                    onClick = {
                        mainRoute.value = TournamentsMainRoute.CreateMini
                    },
                ) {
                    // The appended " +" marks this button as creating a new mini championship.
                    Text(tournamentsText(languageCode, "tournaments.miniChampionships", "Minimeisterschaft") + " +")
                }
            } else {
                OutlinedButton(
                    onClick = {
                        mainRoute.value = TournamentsMainRoute.CreateStandard
                    },
                ) {
                    Text(tournamentsText(languageCode, "tournaments.newTournament", "Neues Turnier"))
                }
            }
        }
    }
}

/**
 * The message is shown as passed, in the theme's error color; the caller decides when to add this
 * item.
 */
fun LazyListScope.tournamentsErrorItem(err: String) {
    item {
        Text(err, color = MaterialTheme.colors.error)
    }
}
