/*
 * Builds two lazy-list item bodies for team planning: a pool header with a search field and an
 * unassigned-member count, and a section for marking a member as interested. The caller owns all
 * state and passes it in as MutableState holders, which the composables read and write through
 * delegated properties. Marking needs two steps: picking a member from the dropdown stores its id,
 * which enables the button that hands the state holders to startInterestMarking.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.CoroutineScope

// Pool header: search field for the players who want to play and the count of
// members not yet assigned to a team.
@Composable
internal fun LazyItemScope.PoolSection(
    t: (String, String) -> String,
    unassignedPool: List<Member>,
    poolSearchState: MutableState<String>,
) {
    // Typing writes straight into the caller's poolSearchState; nothing here filters, since
    // unassignedPool arrives already prepared by the caller.
    var poolSearch by poolSearchState
    Text(
        t("teamManagement.playersWantToPlay", "Möchte spielen (Pool)"),
        fontWeight = FontWeight.SemiBold,
    )
    OutlinedTextField(
        value = poolSearch,
        onValueChange = { poolSearch = it },
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        label = { Text(t("teamManagement.searchMembers", "Mitglieder suchen")) },
    )
    // The count is just unassignedPool.size, e.g. three pooled members give "…: 3" after the
    // translated label.
    Text(
        "${t("mobile.teamPlanningUnassigned", "Noch keiner Mannschaft zugeordnet")}: ${unassignedPool.size}",
        style = MaterialTheme.typography.caption,
    )
}

// Key of a pool entry in the lazy list.
internal fun poolMemberKey(member: Member): Any = member.id

// Member picker and button to mark the picked member as interested.
@Composable
internal fun LazyItemScope.MarkInterestedSection(
    t: (String, String) -> String,
    coroutineScope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    seasonId: Int,
    canWrite: Boolean,
    markingInterestState: MutableState<Boolean>,
    addInterestMenuState: MutableState<Boolean>,
    addInterestMemberIdState: MutableState<Int?>,
    membersById: Map<Int, Member>,
    selectableForInterest: List<Member>,
    lineupHalf: MutableState<String>,
    interestedIds: MutableState<Set<Int>>,
    info: MutableState<String?>,
) {
    // Read-only here: this composable never changes markingInterest; while it is true, both the
    // picker and the button are disabled.
    val markingInterest by markingInterestState
    var addInterestMenu by addInterestMenuState
    var addInterestMemberId by addInterestMemberIdState

    Divider()
    Text(
        t("teamManagement.markAsInterested", "Als interessiert markieren"),
        fontWeight = FontWeight.SemiBold,
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // weight(1f) lets the picker fill the row width left beside the button, and the Box
        // anchors the DropdownMenu under it.
        Box(Modifier.weight(1f)) {
            OutlinedButton(
                onClick = { addInterestMenu = true },
                modifier = Modifier.fillMaxWidth(),
                enabled = canWrite && !markingInterest,
            ) {
                // Shows the picked member's name, or the prompt while nothing is picked. The id is
                // shown when membersById lacks that member.
                Text(
                    addInterestMemberId
                        ?.let { id ->
                            membersById[id]?.let { "${it.firstName} ${it.lastName}" } ?: "#$id"
                        }
                        ?: t("training.selectMember", "Mitglied wählen"),
                )
            }
            // The menu opens only from the picker button; dismissing it or choosing an entry sets
            // addInterestMenu back to false.
            DropdownMenu(expanded = addInterestMenu, onDismissRequest = { addInterestMenu = false }) {
                // Only members in selectableForInterest are offered; with an empty list the menu
                // has no entries, so no id can be picked from it.
                selectableForInterest.forEach { member ->
                    DropdownMenuItem(onClick = {
                        addInterestMemberId = member.id
                        addInterestMenu = false
                    }) {
                        Text("${member.firstName} ${member.lastName}")
                    }
                }
            }
        }
        // Needs write permission, a picked id and no marking in progress, so a second tap cannot
        // start another marking while one is running. startInterestMarking receives the state
        // holders themselves, not their current values.
        Button(
            onClick = {
                startInterestMarking(
                    coroutineScope, addInterestMemberIdState, markingInterestState, dependencies,
                    clubId, seasonId, lineupHalf,
                    interestedIds,
                    info,
                )
            },
            enabled = canWrite && addInterestMemberId != null && !markingInterest,
        ) {
            // While markingInterest is true the label becomes an ellipsis, so the button shows
            // that work is in progress.
            Text(
                if (markingInterest) {
                    "…"
                } else {
                    t("teamManagement.markAsInterested", "Als interessiert markieren")
                },
            )
        }
    }
}
