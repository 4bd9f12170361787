/*
 * Persists the currently selected club id in encrypted shared preferences, implementing
 * ClubStorage. The id is stored as a string: load parses it back, and save either writes it or
 * removes it.
 */
package de.elronex.tt_tagebuch.shared.state

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AndroidClubStorage(context: Context) : ClubStorage {
    /**
     * Keys are encrypted with AES256-SIV, which is deterministic so lookups still work, and values
     * with AES256-GCM.
     */
    private val prefs = EncryptedSharedPreferences.create(
        context,
        PREFS_NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    override suspend fun loadCurrentClubId(): Int? = withContext(Dispatchers.Default) {
        // A missing or non-numeric value yields null, e.g. "12" gives 12 and "abc" gives null.
        prefs.getString(KEY_CURRENT_CLUB_ID, null)?.toIntOrNull()
    }

    override suspend fun saveCurrentClubId(clubId: Int?) = withContext(Dispatchers.Default) {
        prefs.edit()
            .apply {
                // Passing null removes the key, so the next load returns null.
                if (clubId == null) {
                    remove(KEY_CURRENT_CLUB_ID)
                } else {
                    putString(KEY_CURRENT_CLUB_ID, clubId.toString())
                }
            }
            .apply()
    }

    private companion object {
        private const val PREFS_NAME = "tttagebuch_club"
        private const val KEY_CURRENT_CLUB_ID = "currentClubId"
    }
}
