/*
 * Keeps the auth token and username in encrypted shared preferences as one AuthTokens pair,
 * implementing TokenStorage. Load, save and clear each switch to Dispatchers.Default. Save and
 * clear change both keys in a single edit, so the two always change together.
 */
package de.elronex.tt_tagebuch.shared.state

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidTokenStorage(context: Context) : TokenStorage {
    private val prefs = EncryptedSharedPreferences.create(
        context,
        PREFS_NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    override suspend fun load(): AuthTokens? = withContext(Dispatchers.Default) {
        val token = prefs.getString(KEY_TOKEN, null)
        val username = prefs.getString(KEY_USERNAME, null)

        // Both values must be non-blank, so a token without a username, or an empty string, counts
        // as no stored session.
        if (token.isNullOrBlank() || username.isNullOrBlank()) {
            null
        } else {
            AuthTokens(token = token, username = username)
        }
    }

    override suspend fun save(tokens: AuthTokens) = withContext(Dispatchers.Default) {
        prefs.edit()
            .putString(KEY_TOKEN, tokens.token)
            .putString(KEY_USERNAME, tokens.username)
            .apply()
    }

    /**
     * Both keys go in one apply, so the next load returns null.
     */
    override suspend fun clear() = withContext(Dispatchers.Default) {
        prefs.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_USERNAME)
            .apply()
    }

    private companion object {
        private const val PREFS_NAME = "tttagebuch_auth"
        private const val KEY_TOKEN = "token"
        private const val KEY_USERNAME = "username"
    }
}
