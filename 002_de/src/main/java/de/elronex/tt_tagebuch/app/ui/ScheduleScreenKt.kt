/*
 * Small Compose helpers for the schedule screen: a localized games heading and empty-list text,
 * each falling back to German, a key taken from the match id, clearing the shown detail match, and
 * a home-versus-guest line.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto

@Composable
internal fun GamesHeader(languageCode: String) {
    Text(
        scheduleScreenTr(languageCode, "schedule.games", "Spiele"),
        modifier = Modifier.padding(top = 12.dp),
        style = MaterialTheme.typography.subtitle1,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
internal fun NoGamesText(languageCode: String) {
    Text(scheduleScreenTr(languageCode, "schedule.noGames", "Keine Spiele"), modifier = Modifier.padding(top = 8.dp))
}

/**
 * Two matches with equal ids get equal keys.
 */
internal fun matchKey(it: ScheduleMatchDto): Any = it.id

/**
 * Resetting to null means no match is selected for detail.
 */
internal fun clearDetailMatch(detailMatch: MutableState<ScheduleMatchDto?>) {
    setDetailMatch(detailMatch, null)
}

@Composable
internal fun MatchTeams(m: ScheduleMatchDto) {
    // A missing team or name shows as "?", giving for example "Alpha : ?".
    val home = m.homeTeam?.name ?: "?"
    val guest = m.guestTeam?.name ?: "?"
    Text("$home : $guest")
}
