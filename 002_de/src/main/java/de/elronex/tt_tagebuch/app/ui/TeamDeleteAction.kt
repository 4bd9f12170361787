/*
 * Deletes the club team with id tid through clubTeamsApi when run is called from a coroutine.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

/** Endgültig löschen. */
internal class TeamDeleteAction(
    private val dependencies: AppDependencies,
    private val tid: Int,
) {
    suspend fun run() {
        dependencies.clubTeamsApi.deleteClubTeam(tid)
    }
}
