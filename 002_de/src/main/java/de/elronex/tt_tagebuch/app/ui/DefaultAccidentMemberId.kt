/*
 * Keeps the chosen accident member valid: null when no members exist, otherwise the first member
 * whenever the current choice is unset or missing from the list.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.Member

internal fun defaultAccidentMemberId(
    accidentSelectableMembers: List<Member>,
    newAccidentMemberId: MutableState<Int?>,
) {
    if (accidentSelectableMembers.isEmpty()) {
        newAccidentMemberId.value = null
        return
    }
    if (newAccidentMemberId.value == null ||
        accidentSelectableMembers.none { it.id == newAccidentMemberId.value }
    ) {
        newAccidentMemberId.value = accidentSelectableMembers.first().id
    }
}
