/*
 * Runs a ratings update for the club and then reloads its members. A busy flag is held for the
 * whole run, and the function ends with a success or error note.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies

/** [trStr] translates a key for a language code, falling back to the given text. */
internal suspend fun updateRatings(
    ratingsBusy: MutableState<Boolean>,
    membersActionNote: MutableState<String?>,
    dependencies: AppDependencies,
    clubId: Int,
    languageCode: String,
    trStr: (languageCode: String, key: String, fallback: String) -> String,
) {
    ratingsBusy.value = true
    // Clears any earlier note so that a stale message is not shown while the update is busy.
    membersActionNote.value = null
    runCatching {
        dependencies.membersManager.updateRatingsFromMyTischtennis(clubId)
        dependencies.membersManager.loadMembers(clubId)
    }.onSuccess {
        membersActionNote.value =
            trStr(languageCode, "members.ratingsUpdated", "Ratings aktualisiert.")
    }.onFailure { e ->
        membersActionNote.value = e.message
            ?: trStr(languageCode, "members.ratingsUpdateFailed", "Ratings-Update fehlgeschlagen.")
    }
    // The flag is reset after either outcome, because runCatching absorbs the exception.
    ratingsBusy.value = false
}
