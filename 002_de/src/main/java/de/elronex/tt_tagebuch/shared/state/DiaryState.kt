/*
 * Immutable diary snapshot: dates, loading and error fields, the club last loaded, and an
 * offline-cache flag.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

data class DiaryState(
    val dates: List<DiaryDate> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val lastLoadedClubId: Int? = null,
    val fromOfflineCache: Boolean = false
)
