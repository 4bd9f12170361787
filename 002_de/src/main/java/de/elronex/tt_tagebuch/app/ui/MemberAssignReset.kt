/*
 * Collapses any expanded member-assignment activity and empties the activity-to-member-set map.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal fun memberAssignReset(
    expandedMemberAssignActivityId: MutableState<Int?>,
    memberAssignMap: MutableState<Map<Int, Set<Int>>>,
) {
    expandedMemberAssignActivityId.value = null
    memberAssignMap.value = emptyMap()
}
