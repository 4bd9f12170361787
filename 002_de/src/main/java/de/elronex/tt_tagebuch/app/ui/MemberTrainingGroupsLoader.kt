/*
 * Lists the training groups one member belongs to in a club through the members manager, returning
 * an empty list if the call throws.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto

internal class MemberTrainingGroupsLoader(
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val member: Member,
) {
    suspend fun load(): List<TrainingGroupDto> =
        runCatching {
            dependencies.membersManager.listMemberTrainingGroups(clubId, member.id)
        }.getOrDefault(emptyList())
}
