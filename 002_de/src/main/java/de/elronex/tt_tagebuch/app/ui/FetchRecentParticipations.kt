/*
 * Fetches a member's last participations in one club from the members manager, always passing 3 as
 * the third argument.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun fetchRecentParticipations(dependencies: AppDependencies, clubId: Int, member: Member): List<de.elronex.tt_tagebuch.shared.api.models.MemberLastParticipationDto> {
    return dependencies.membersManager.memberLastParticipations(clubId, member.id, 3)
}
