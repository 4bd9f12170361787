/*
 * Saves a club member through the repository and reports progress as a MemberEditState flow.
 * saveMember sets Saving, then Success when the repository returns true, or Error otherwise.
 */
package de.elronex.tt_tagebuch.app.viewmodel

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import de.elronex.tt_tagebuch.shared.models.Member
import de.elronex.tt_tagebuch.shared.repository.MemberRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MemberEditScreenModel(
    private val memberRepository: MemberRepository
) : ScreenModel {

    private val _state = MutableStateFlow<MemberEditState>(MemberEditState.Idle)
    val state: StateFlow<MemberEditState> = _state.asStateFlow()

    override fun onDispose() {
        super.onDispose()
    }

    fun saveMember(clubId: Int, member: Member) {
        screenModelScope.launch {
            _state.value = MemberEditState.Saving
            try {
                val success = memberRepository.saveMember(clubId, member)
                if (success) {
                    _state.value = MemberEditState.Success
                } else {
                    // A false return carries no detail, unlike an exception, so a fixed German
                    // message is used.
                    _state.value = MemberEditState.Error("Fehler beim Speichern")
                }
            } catch (e: Exception) {
                // Exceptions keep their own message and fall back to a German network-error text
                // when it is null.
                _state.value = MemberEditState.Error(e.message ?: "Netzwerkfehler")
            }
        }
    }
}
