/*
 * Hands the loading of the given club's tournament list to the club internal tournaments manager.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun loadClubTournaments(dependencies: AppDependencies, clubId: Int) {
    dependencies.clubInternalTournamentsManager.loadList(clubId)
}
