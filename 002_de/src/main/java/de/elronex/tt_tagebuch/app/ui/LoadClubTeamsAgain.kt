/*
 * Makes the same scheduleManager.loadClubTeams call as loadClubTeams, but is private to this file.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

private suspend fun loadClubTeamsAgain(
    dependencies: AppDependencies,
    clubId: Int,
) {
    dependencies.scheduleManager.loadClubTeams(clubId)
}
