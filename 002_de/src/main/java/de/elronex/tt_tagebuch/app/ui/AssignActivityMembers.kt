/*
 * Fetches the participant ids linked to one activity and stores them as that activity's entry in
 * the assignment map, raising the busy flag for the whole call and clearing it afterwards.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun assignActivityMembers(
    onBusyChange: (Boolean) -> Unit,
    dependencies: AppDependencies,
    clubId: Int,
    activityApiId: Int,
    onMemberAssignMapChange: (Map<Int, Set<Int>>) -> Unit,
    memberAssignMap: Map<Int, Set<Int>>,
) {
    onBusyChange(true)
    try {
        val links = dependencies.diaryManager.listMemberActivityLinks(clubId, activityApiId)
        onMemberAssignMapChange(memberAssignMap + (activityApiId to links.map { it.participantId }.toSet()))
    } catch (e: Throwable) {
        // On any error, the activity still gets an entry, an empty set, instead of keeping its old
        // value.
        onMemberAssignMapChange(memberAssignMap + (activityApiId to emptySet()))
    } finally {
        onBusyChange(false)
    }
}
