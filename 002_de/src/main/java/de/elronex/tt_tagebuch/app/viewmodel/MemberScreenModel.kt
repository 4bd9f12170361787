/*
 * Fetches a club's members from DiaryRepository on the screen model's coroutine scope and exposes
 * the outcome as a MemberState through a read-only StateFlow that starts as Loading.
 */
package de.elronex.tt_tagebuch.app.viewmodel

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import de.elronex.tt_tagebuch.shared.repository.DiaryRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MemberScreenModel(
    private val diaryRepository: DiaryRepository
) : ScreenModel {
    private val _state = MutableStateFlow<MemberState>(MemberState.Loading)
    val state: StateFlow<MemberState> = _state.asStateFlow()

    /**
     * Does not reset the state to Loading first, so on a repeated call the previous Success or
     * Error stays visible until the new result arrives.
     */
    fun loadMembers(clubId: Int) {
        screenModelScope.launch {
            try {
                val members = diaryRepository.getMembers(clubId)
                _state.value = MemberState.Success(members)
            } catch (e: Exception) {
                _state.value = MemberState.Error(e.message ?: "Failed to load members")
            }
        }
    }
}
