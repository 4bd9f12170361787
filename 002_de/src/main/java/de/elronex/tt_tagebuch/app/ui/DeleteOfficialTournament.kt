/*
 * Deletes one official tournament of the given club through the official tournaments API.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun deleteOfficialTournament(dependencies: AppDependencies, clubId: Int, id: Int) {
    dependencies.officialTournamentsApi.deleteTournament(clubId, id)
}
