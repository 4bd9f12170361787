/*
 * Renders a player statistics table inside a column, using only the passed management DTO and
 * member map. The secondHalf flag chooses both the stat list and which won/lost fields each row
 * reads. Labels come from t with German fallback text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ClubMemberDto
import de.elronex.tt_tagebuch.shared.api.models.LeaguePlayerStatDto
import de.elronex.tt_tagebuch.shared.api.models.TeamManagementDto

// Statistics tab: a header row followed by one row per player, keyed by member id.
@Composable
internal fun ColumnScope.StatsTab(
    management: TeamManagementDto,
    byId: Map<Long, ClubMemberDto>,
    secondHalf: Boolean,
    onToggleSecondHalf: (Boolean) -> Unit,
    t: (String, String) -> String,
) {
    // Second-half mode falls back to the first-half list when managementSecondStats returns null,
    // and both modes end with an empty list, so only the header row is shown when no stats exist.
    val stats: List<LeaguePlayerStatDto> = if (secondHalf) {
        managementSecondStats(management) ?: management.firstHalfStats ?: emptyList()
    } else {
        management.firstHalfStats ?: emptyList()
    }
    // Weight 1f lets the list take the column's remaining height, which is why this is a
    // ColumnScope extension.
    LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
        item {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = t("teamManagement.player", "Spieler"),
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = "(Q)TTR",
                    fontWeight = FontWeight.SemiBold,
                )
                Text(
                    text = t("teamManagement.season", "Saison"),
                    fontWeight = FontWeight.SemiBold,
                )
                // This label follows the same flag as the won/lost fields read per row, so the
                // header always names the half being shown.
                Text(
                    text = t(
                        if (secondHalf) "teamManagement.secondHalf" else "teamManagement.firstHalf",
                        if (secondHalf) "Rück." else "Vorr.",
                    ),
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // Each memberId must be unique in the list, since LazyColumn rejects duplicate keys.
        items(stats, key = { it.memberId }) { row ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // Only an explicit false for isCurrentMember is passed as true; null counts as a
                // current member.
                Text(
                    text = statsDisplayName(row.memberId, byId, row.isCurrentMember == false),
                    modifier = Modifier.weight(0.72f),
                )
                // TTR wins over QTTR, e.g. ttr null and qttr 1520 shows "1520"; a dash appears if
                // both are missing.
                Text((row.ttr ?: row.qttr)?.let { "$it" } ?: "—", modifier = Modifier.weight(0.12f))
                Text(row.gamesSeason?.toString() ?: "—", modifier = Modifier.weight(0.18f))
                val won = if (secondHalf) row.secondHalfWon else row.firstHalfWon
                val lost = if (secondHalf) row.secondHalfLost else row.firstHalfLost
                // Both counts are required: won 5 and lost 3 gives "5 : 3", while a missing value
                // on either side shows a dash.
                Text(if (won == null || lost == null) "—" else "$won : $lost", modifier = Modifier.weight(0.26f))
            }
        }
    }
}
