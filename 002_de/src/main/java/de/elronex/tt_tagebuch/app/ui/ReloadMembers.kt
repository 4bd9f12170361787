/*
 * Reloads the club's member list through the members manager and does nothing else.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun reloadMembers(
    dependencies: AppDependencies,
    clubId: Int,
) {
    dependencies.membersManager.loadMembers(clubId)
}
