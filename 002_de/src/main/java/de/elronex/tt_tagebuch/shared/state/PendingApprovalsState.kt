/*
 * Immutable snapshot of pending join requests, a busy flag and an optional failure message.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.models.PendingUserClubJoinDto

data class PendingApprovalsState(
    val pending: List<PendingUserClubJoinDto> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
)
