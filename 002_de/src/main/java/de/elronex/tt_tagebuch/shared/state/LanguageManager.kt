/*
 * Exposes the current language code as a StateFlow. hydrate sets it from storage, and
 * selectLanguage changes it; only supported codes or "de" are ever published.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class LanguageManager(
    private val languageStorage: LanguageStorage
) {
    private val _state = MutableStateFlow(LanguageState())
    val state: StateFlow<LanguageState> = _state.asStateFlow()

    suspend fun hydrate() {
        val persistedLanguageCode = languageStorage.loadLanguageCode()
        // A missing or unsupported stored code falls back to "de", so a stored "xx" yields "de".
        val code = persistedLanguageCode
            ?.takeIf { persisted -> MobileStrings.supportedLanguages.any { it.code == persisted } }
            ?: "de"
        _state.value = LanguageState(code)
    }

    suspend fun selectLanguage(languageCode: String) {
        if (MobileStrings.supportedLanguages.none { it.code == languageCode }) return
        // The code is saved before it is published, so a failing save leaves the state unchanged.
        languageStorage.saveLanguageCode(languageCode)
        _state.value = LanguageState(languageCode)
    }
}
