/*
 * Asks the members manager to reload the member list for one club.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun loadMembersForClub(
    dependencies: AppDependencies,
    clubId: Int,
) {
    dependencies.membersManager.loadMembers(clubId)
}
