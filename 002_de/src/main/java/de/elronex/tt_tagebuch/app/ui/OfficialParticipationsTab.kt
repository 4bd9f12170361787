/*
 * Shows the club's official tournament participations for a selectable range. Buckets are loaded
 * once per club. Rows are derived from them with computeClubHistoryRows whenever the buckets or
 * the range change. Below the title come the range buttons, a summary line and a two-line entry
 * for each row.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialParticipationBucketDto

/** The OfficialParticipations tab: the club's official tournament participations in a chosen period. */
@Composable
fun OfficialParticipationsTab(dependencies: AppDependencies, clubId: Int) {
    val lang = LocalLanguageCode.current
    val range = remember { mutableStateOf(OfficialParticipationRange.M12) }
    val buckets = remember { mutableStateOf<List<OfficialParticipationBucketDto>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keyed on clubId; the old buckets are cleared before loading so that another club's rows are
    // not shown in the meantime.
    LaunchedEffect(clubId) {
        loading.value = true
        buckets.value = emptyList()
        loadOfficialParticipation(dependencies, clubId)
            .onSuccess { buckets.value = it; error.value = null }
            .onFailure { error.value = it.message ?: lang.translate("mobile.loadingError", "Fehler beim Laden") }
        loading.value = false
    }
    // Recomputed only when the bucket list or the chosen range changes.
    val rows = remember(buckets.value, range.value) { computeClubHistoryRows(buckets.value, range.value) }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(lang.translate("officialTournaments.participations", "Turnierteilnahmen"), style = MaterialTheme.typography.h6)
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            // Shows one button per range entry, labeled by its vueKey; the selected one gets a
            // check mark.
            OfficialParticipationRange.entries.forEach { r ->
                TextButton(onClick = { range.value = r }) { Text(if (r == range.value) "✓ ${r.vueKey}" else r.vueKey) }
            }
        }
        error.value?.let { Text(it, color = MaterialTheme.colors.error) }
        Text(historySummaryText(loading.value, rows, range.value), style = MaterialTheme.typography.caption)
        rows.forEach { r ->
            Text(listOfNotNull(r.memberName, r.tournamentName).joinToString(" · "), fontWeight = FontWeight.Medium)
            Text(
                listOfNotNull(r.competitionName, r.date, r.placement?.let { "${lang.translate("officialTournaments.placementShort", "Pl.")} $it" }).filter { it.isNotBlank() }.joinToString(" · "),
                style = MaterialTheme.typography.caption,
            )
            Divider()
        }
    }
}
