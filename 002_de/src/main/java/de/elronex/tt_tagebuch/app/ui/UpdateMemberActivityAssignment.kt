/*
 * Links or unlinks one member's participant row for an activity, then updates the local assignment
 * map to match. The participant row is ensured first, and the refreshed participant list is pushed
 * out. Next the remote link changes, and the map is updated only if every call succeeds; errors
 * propagate, but busy is always cleared.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun updateMemberActivityAssignment(
    onBusyChange: (Boolean) -> Unit,
    dependencies: AppDependencies,
    diaryDateId: Int,
    member: Member,
    onParticipantsReplace: (List<DiaryTrainingParticipant>) -> Unit,
    want: Boolean,
    clubId: Int,
    activityApiId: Int,
    memberAssignMap: Map<Int, Set<Int>>,
    onMemberAssignMapChange: (Map<Int, Set<Int>>) -> Unit,
) {
    onBusyChange(true)
    try {
        val pid = dependencies.diaryManager.ensureParticipantRowId(diaryDateId, member.id)
        onParticipantsReplace(dependencies.diaryManager.listTrainingParticipants(diaryDateId))
        if (want) {
            dependencies.diaryManager.addParticipantsToMemberActivity(clubId, activityApiId, listOf(pid))
        } else {
            dependencies.diaryManager.removeParticipantFromMemberActivity(clubId, activityApiId, pid)
        }
        // Works on a new copy of the activity's set, or an empty one if absent, so the given map
        // is left unchanged; for example, {3,5} with want and pid 7 becomes {3,5,7}.
        val cur = (memberAssignMap[activityApiId] ?: emptySet()).toMutableSet()
        if (want) cur.add(pid) else cur.remove(pid)
        onMemberAssignMapChange(memberAssignMap + (activityApiId to cur))
    } finally {
        onBusyChange(false)
    }
}
