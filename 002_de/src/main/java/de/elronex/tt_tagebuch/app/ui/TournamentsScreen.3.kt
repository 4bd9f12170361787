/*
 * Two composables for the tournaments screen: a row of three filter pills and a description row,
 * both driven by the filter in ClubInternalTournamentsState. The pills write a new filter through
 * clubInternalTournamentsManager.setFilter. Both rows read the state through State.value during
 * composition, so a changed filter recomposes them and moves the highlight. The statistics button
 * only sets the caller's showInternalStats flag; the caller owns showing and resetting it.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.state.ClubInternalTournamentsState
import de.elronex.tt_tagebuch.shared.state.ClubTournamentDisplayFilter

// Horizontally scrollable row of pills that switch the tournament display filter.
@Composable
internal fun ModeButtonsItem(
    dependencies: AppDependencies,
    languageCode: String,
    internalState: State<ClubInternalTournamentsState>,
) {
    // The row fills the width and scrolls sideways, so pills with long translated labels are not
    // clipped on narrow screens.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Exactly one pill is selected, the one whose filter equals the current state's filter;
        // each click passes its fixed filter value, and clicking the active pill sets the same
        // value again.
        TournamentModePill(
            label = "🏆 " + tournamentsText(
                languageCode,
                "tournaments.internalTournaments",
                "Interne Turniere",
            ),
            selected = internalState.value.filter == ClubTournamentDisplayFilter.Internal,
            onClick = { dependencies.clubInternalTournamentsManager.setFilter(ClubTournamentDisplayFilter.Internal) },
        )
        // The third argument to tournamentsText is the German text shown for this key; the emoji
        // prefix is added outside the lookup.
        TournamentModePill(
            label = "🌐 " + tournamentsText(
                languageCode,
                "tournaments.openTournaments",
                "Offene Turniere",
            ),
            selected = internalState.value.filter == ClubTournamentDisplayFilter.External,
            onClick = { dependencies.clubInternalTournamentsManager.setFilter(ClubTournamentDisplayFilter.External) },
        )
        TournamentModePill(
            label = "🏅 " + tournamentsText(
                languageCode,
                "tournaments.miniChampionships",
                "Minimeisterschaften",
            ),
            selected = internalState.value.filter == ClubTournamentDisplayFilter.Mini,
            onClick = { dependencies.clubInternalTournamentsManager.setFilter(ClubTournamentDisplayFilter.Mini) },
        )
    }
}

// Description of the selected mode; for internal tournaments also a button opening the statistics.
@Composable
internal fun ModeDescriptionItem(
    modeDescription: String,
    internalState: State<ClubInternalTournamentsState>,
    showInternalStats: MutableState<Boolean>,
    languageCode: String,
) {
    // Centred vertically so the button lines up with the first line of a wrapped description.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight of 1 makes the text take whatever width the optional button leaves.
        Text(
            text = modeDescription,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.85f),
            style = MaterialTheme.typography.body2,
        )
        // The button exists only for the Internal filter; for External and Mini the description
        // gets the full row.
        if (internalState.value.filter == ClubTournamentDisplayFilter.Internal) {
            // The click only sets the flag to true; nothing here sets it back to false.
            TextButton(onClick = { showInternalStats.value = true }) {
                Text(
                    text = "📊 " + tournamentsText(
                        languageCode,
                        "tournaments.internalStatsOpenButton",
                        "Turnierstatistik (Einzel)",
                    ),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.caption,
                )
            }
        }
    }
}
