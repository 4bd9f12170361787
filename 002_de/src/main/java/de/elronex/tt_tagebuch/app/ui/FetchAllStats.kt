/*
 * Fetches a member's activity statistics for one club from the members manager, always passing the
 * literal "all" as third argument.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun fetchAllStats(dependencies: AppDependencies, clubId: Int, member: Member): List<de.elronex.tt_tagebuch.shared.api.models.MemberActivityStatDto> {
    return dependencies.membersManager.memberActivityStats(clubId, member.id, "all")
}
