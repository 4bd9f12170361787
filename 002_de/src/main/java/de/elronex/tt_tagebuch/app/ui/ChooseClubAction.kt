/*
 * Turns a club choice into a plain no-argument callback; each call launches chooseClub in the
 * application scope and returns without waiting for it.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Club
import kotlinx.coroutines.launch

internal class ChooseClubAction(
    private val dependencies: AppDependencies,
    private val club: Club,
) : () -> Unit {
    override fun invoke() {
        launchChooseClub()
    }

    private fun launchChooseClub() =
        dependencies.applicationScope.launch {
            chooseClub(dependencies, club)
        }
}
