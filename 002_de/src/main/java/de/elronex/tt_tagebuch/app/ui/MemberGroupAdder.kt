/*
 * Adds a member to a training group and then replaces the shown group list with the member's
 * groups read back from the members manager.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto

internal suspend fun addMemberToGroup(
    dependencies: AppDependencies,
    clubId: Int,
    group: TrainingGroupDto,
    member: Member,
    memberGroups: MutableState<List<TrainingGroupDto>>,
) {
    // Failures are swallowed; the group list simply stays unchanged
    runCatching {
        dependencies.membersManager.addMemberToTrainingGroup(clubId, group.id, member.id)
        // Reading back the list, rather than appending locally, keeps the state in step with the
        // stored groups. It runs only if the add call returned without throwing.
        memberGroups.value = dependencies.membersManager.listMemberTrainingGroups(clubId, member.id)
    }
}
