/*
 * The three outcomes a member list load can show: still loading, the loaded members, or an error
 * message.
 */
package de.elronex.tt_tagebuch.app.viewmodel

import de.elronex.tt_tagebuch.shared.models.Member

sealed class MemberState {
    object Loading : MemberState()
    data class Success(val members: List<Member>) : MemberState()
    data class Error(val message: String) : MemberState()
}
