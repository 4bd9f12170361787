/*
 * Fetches one member's last participations in a club through the members manager; any thrown
 * failure becomes an empty list, indistinguishable from a member with none.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberLastParticipationDto

internal class MemberLastParticipationsLoader(
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val member: Member,
) {
    suspend fun load(): List<MemberLastParticipationDto> =
        runCatching {
            dependencies.membersManager.memberLastParticipations(clubId, member.id)
        }.getOrDefault(emptyList())
}
