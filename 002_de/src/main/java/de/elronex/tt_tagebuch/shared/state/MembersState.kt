/*
 * Immutable snapshot of loaded members with loading, error, staleness and last-loaded club fields,
 * defaulting to empty and idle.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.models.Member

data class MembersState(
    val members: List<Member> = emptyList(),
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val lastLoadedClubId: Int? = null,
    val isStale: Boolean = false,
)
