/*
 * Saves a club's settings form and reloads the club so the screen shows the stored state, ending
 * with either a saved hint or an error message.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Club
import de.elronex.tt_tagebuch.shared.api.models.MemberDataQualityRequirements
import de.elronex.tt_tagebuch.shared.api.models.UpdateClubSettingsBody

internal suspend fun saveClubSettings(
    saving: MutableState<Boolean>,
    savedHint: MutableState<Boolean>,
    dependencies: AppDependencies,
    clubId: Int,
    greeting: MutableState<String>,
    associationNumber: MutableState<String>,
    countryCode: MutableState<String>,
    stateCode: MutableState<String>,
    myTtNickname: MutableState<String>,
    autoFetch: MutableState<Boolean>,
    quality: MutableState<MemberDataQualityRequirements>,
    club: MutableState<Club?>,
    loadError: MutableState<String?>,
) {
    saving.value = true
    // Cleared first so a hint from an earlier save is never shown during or after a failed one.
    savedHint.value = false
    try {
        val body = UpdateClubSettingsBody(
            greeting.value,
            associationNumber.value,
            countryCode.value,
            stateCode.value.takeIf { it.isNotBlank() },
            myTtNickname.value.takeIf { it.isNotBlank() },
            autoFetch.value,
            quality.value.normalizeQuality(),
        )
        dependencies.clubManager.updateClubSettings(clubId, body)
        // Runs only if the update succeeds, so a failed update leaves the current club value
        // unchanged.
        club.value = dependencies.clubManager.fetchClubDetail(clubId)
        savedHint.value = true
    } catch (t: Throwable) {
        // Catches failures from both the update and the reload; the message can be null.
        loadError.value = t.message
    } finally {
        saving.value = false
    }
}
