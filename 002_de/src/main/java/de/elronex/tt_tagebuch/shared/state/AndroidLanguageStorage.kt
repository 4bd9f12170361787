/*
 * Stores the chosen language code in private shared preferences that are not encrypted,
 * implementing LanguageStorage. Reads and writes run on Dispatchers.Default.
 */
package de.elronex.tt_tagebuch.shared.state

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidLanguageStorage(context: Context) : LanguageStorage {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override suspend fun loadLanguageCode(): String? = withContext(Dispatchers.Default) {
        prefs.getString(KEY_LANGUAGE_CODE, null)
    }

    override suspend fun saveLanguageCode(languageCode: String) = withContext(Dispatchers.Default) {
        // apply() writes to disk asynchronously, so the call returns before the value is
        // persisted, though later reads see it at once.
        prefs.edit().putString(KEY_LANGUAGE_CODE, languageCode).apply()
    }

    private companion object {
        private const val PREFS_NAME = "tttagebuch_language"
        private const val KEY_LANGUAGE_CODE = "languageCode"
    }
}
