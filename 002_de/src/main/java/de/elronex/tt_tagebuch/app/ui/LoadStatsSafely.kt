/*
 * Wraps loadStats so that any failure ends up as an error message in Compose state instead of an
 * exception, while the loading flag is cleared in every outcome.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun loadStatsSafely(dependencies: AppDependencies, clubId: Int, member: Member, statsList: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.MemberActivityStatDto>>, statsLastParticipations: androidx.compose.runtime.MutableState<List<de.elronex.tt_tagebuch.shared.api.models.MemberLastParticipationDto>>, statsError: androidx.compose.runtime.MutableState<String?>, statsLoading: androidx.compose.runtime.MutableState<Boolean>) {
    try {
        loadStats(dependencies, clubId, member, statsList, statsLastParticipations)
    } catch (t: Throwable) {
        // The stored error text is the throwable's message, which can be null; only the statistics
        // list is reset here, so recent participations keep their earlier value.
        statsError.value = t.message
        statsList.value = emptyList()
    } finally {
        statsLoading.value = false
    }
}
