/*
 * Draws the header of the schedule list as a LazyItemScope extension. The friendly-matches view
 * shows only its title. The other view adds buttons that each launch a load in the given scope and
 * leave the result to the manager or to loadClubTeams, which the list reads.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Header item of the schedule list: the title and, outside the friendly view, the buttons that
 * switch to the overall, the adult and back to the team schedule.
 */
@Composable
internal fun LazyItemScope.scheduleListHeader(
    friendlyOnly: Boolean,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    languageCode: String,
) {
    // The title depends on friendlyOnly: the friendly-matches heading if true, otherwise the
    // schedule heading, both in the given language.
    Text(
        if (friendlyOnly) scheduleScreenTr(languageCode, "navigation.friendlyMatches", "Freundschaftsspiele") else scheduleScreenTr(languageCode, "navigation.schedule", "Terminplan"),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.h5,
    )
    // The three switch buttons exist only outside the friendly view.
    if (!friendlyOnly) {
        // Both buttons take weight(1f), so they split the row evenly with an 8 dp gap.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The ScheduleTouchMin minimum height keeps the buttons at a touch-friendly size even
            // when the label wraps to two lines.
            OutlinedButton(
                onClick = { scope.launch { dependencies.scheduleManager.loadOverallSchedule(clubId) } },
                modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
            ) { Text(scheduleScreenTr(languageCode, "schedule.overallSchedule", "Gesamtplan"), maxLines = 2) }
            OutlinedButton(
                onClick = { scope.launch { dependencies.scheduleManager.loadAdultSchedule(clubId) } },
                modifier = Modifier.weight(1f).heightIn(min = ScheduleTouchMin),
            ) { Text(scheduleScreenTr(languageCode, "schedule.adultSchedule", "Erwachsene"), maxLines = 2) }
        }
        // The team schedule is not loaded through scheduleManager but through loadClubTeams, and
        // its button takes the full width below the row.
        OutlinedButton(
            onClick = { scope.launch { loadClubTeams(dependencies, clubId) } },
            modifier = Modifier.fillMaxWidth().heightIn(min = ScheduleTouchMin),
        ) { Text(scheduleScreenTr(languageCode, "schedule.teamSchedule", "Spielplan")) }
    }
}
