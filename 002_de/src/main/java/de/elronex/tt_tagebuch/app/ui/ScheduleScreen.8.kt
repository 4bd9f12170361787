/*
 * Shows a height-capped column with an optional error line, then either a spinner while members
 * load or a scrollable list of active members. Each row reads the three id lists to set its
 * checkboxes. Toggles go to readyIdChanged, plannedIdChanged and playedIdChanged, which receive
 * the MutableState holders rather than copied lists.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.state.MembersState

// Body of the schedule content: the player error line, the loading indicator or the
// scrollable list of active members, each with its ready, planned and played checkboxes.
@Composable
internal fun scheduleContent(
    playerError: MutableState<String?>,
    membersState: State<MembersState>,
    readyIds: MutableState<List<Int>>,
    plannedIds: MutableState<List<Int>>,
    playedIds: MutableState<List<Int>>,
) {
    // The 400 dp cap bounds the whole block, so the inner verticalScroll column scrolls once the
    // rows exceed what is left of that height.
    Column(modifier = Modifier.heightIn(max = 400.dp)) {
        getPlayerError(playerError)?.let { Text(it, color = MaterialTheme.colors.error) }
        // Inactive members never get a row; the filter runs even while loading, though its result
        // is only used afterwards.
        val activeMembers = getMembersState(membersState).members.filter { it.active }
        // While isLoading is true only the spinner shows, even if members already holds entries.
        if (getMembersState(membersState).isLoading) {
            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
        } else {
            // The scroll position is remembered only while this branch stays composed, so a return
            // to the loading state discards it.
            val scrollState = rememberScrollState()
            Column(modifier = Modifier.verticalScroll(scrollState)) {
                        activeMembers.forEach { m ->
                            val memberId = m.id
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // weight(1f) gives the name the leftover width, keeping the
                                // checkboxes aligned at the right edge.
                                Column(modifier = Modifier.weight(1f)) {
                                    // trim drops the joining space when a part is empty, e.g.
                                    // firstName "" and lastName "Meyer" give "Meyer" instead of "
                                    // Meyer".
                                    Text(
                                        "${m.firstName} ${m.lastName}".trim(),
                                        maxLines = 1,
                                    )
                                }
                                Text("R", style = MaterialTheme.typography.caption)
                                // Checked state is membership in the current list, recomputed on
                                // every recomposition.
                                val readyChecked = getReadyIds(readyIds).contains(memberId)
                                // Keyed only on memberId, so the same callback instance, holding
                                // the same readyIds holder, is reused for this member across
                                // recompositions.
                                val onReadyChange = remember(memberId) {
                                    { v: Boolean -> readyIdChanged(memberId, readyIds, v) }
                                }
                                Checkbox(checked = readyChecked, onCheckedChange = onReadyChange)
                                Text("P", style = MaterialTheme.typography.caption)
                                val plannedChecked = getPlannedIds(plannedIds).contains(memberId)
                                val onPlannedChange = remember(memberId) {
                                    { v: Boolean -> plannedIdChanged(memberId, plannedIds, v) }
                                }
                                Checkbox(checked = plannedChecked, onCheckedChange = onPlannedChange)
                                Text("S", style = MaterialTheme.typography.caption)
                                val playedChecked = getPlayedIds(playedIds).contains(memberId)
                                val onPlayedChange = remember(memberId) {
                                    { v: Boolean -> playedIdChanged(memberId, playedIds, v) }
                                }
                                Checkbox(checked = playedChecked, onCheckedChange = onPlayedChange)
                            }
                            // A divider follows every row, the last one included.
                            Divider()
                        }
            }
        }
    }
}
