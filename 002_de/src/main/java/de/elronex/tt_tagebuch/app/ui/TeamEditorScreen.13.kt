/*
 * Shows one team's automatic-job status: it picks that team's entry from the scheduler block, then
 * shows a heading and either a no-data note or the last run and status, with each label taken from
 * t using a key and a German text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import de.elronex.tt_tagebuch.shared.api.models.SchedulerJobBlockDto

// Draws the automatic jobs tab for one team.
@Composable
internal fun TeamSchedulerJobsSection(t: (String, String) -> String, block: SchedulerJobBlockDto?, teamId: Int) {
    // A null block, a null list or no entry for teamId gives null; if several match, the first is
    // used.
    val details = block?.teamDetails?.firstOrNull { it.clubTeamId == teamId }
    Column {
        Text(t("teamManagement.automaticJobs", "Automatische Jobs"), fontWeight = FontWeight.SemiBold)
        if (details == null) {
            Text(t("teamManagement.noAutomaticUpdate", "Keine Job-Daten für diese Mannschaft."))
        } else {
            // An unset lastRun shows as a dash after the label.
            Text("${t("teamManagement.lastUpdated", "Zuletzt")}: ${details.lastRun ?: "–"}")
            val statusLabel = t("teamManagement.status", "Status")
            // Only the success flag chooses between the two labels.
            val status = if (details.success) t("teamManagement.successful", "OK") else t("teamManagement.error", "Fehler")
            Text("$statusLabel: $status")
        }
    }
}
