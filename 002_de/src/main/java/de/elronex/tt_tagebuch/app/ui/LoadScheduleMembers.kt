/*
 * Asks the members manager to load the members of the given club.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun loadScheduleMembers(
    dependencies: AppDependencies,
    clubId: Int,
) {
    dependencies.membersManager.loadMembers(clubId)
}
