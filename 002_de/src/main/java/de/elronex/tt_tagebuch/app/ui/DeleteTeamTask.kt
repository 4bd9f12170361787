/*
 * Suspending call that deletes the club team with the stored id via clubTeamsApi.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal class DeleteTeamTask(
    private val dependencies: AppDependencies,
    private val id: Int,
) {
    suspend operator fun invoke() {
        dependencies.clubTeamsApi.deleteClubTeam(id)
    }
}
