/*
 * Delegates to scheduleManager.loadClubTeams for the given club and returns nothing to the caller.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun loadClubTeams(
    dependencies: AppDependencies,
    clubId: Int,
) {
    dependencies.scheduleManager.loadClubTeams(clubId)
}
