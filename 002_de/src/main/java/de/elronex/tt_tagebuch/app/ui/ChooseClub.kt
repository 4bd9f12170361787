/*
 * Suspends while the club manager selects the given club by its id.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Club

internal suspend fun chooseClub(dependencies: AppDependencies, club: Club) {
    dependencies.clubManager.selectClub(club.id)
}
