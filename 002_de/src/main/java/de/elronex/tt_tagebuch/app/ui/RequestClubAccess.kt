/*
 * Asks the club manager for access to the club, then stores the club id; if the request throws,
 * the state keeps its value.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Club

internal suspend fun requestClubAccess(
    dependencies: AppDependencies,
    club: Club,
    state: MutableState<Int?>,
) {
    dependencies.clubManager.requestAccess(club.id)
    state.value = club.id
}
