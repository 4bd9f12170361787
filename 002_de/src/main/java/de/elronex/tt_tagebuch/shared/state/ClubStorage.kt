/*
 * Suspending load and save of the selected club id, which may be null.
 */
package de.elronex.tt_tagebuch.shared.state

interface ClubStorage {
    suspend fun loadCurrentClubId(): Int?
    suspend fun saveCurrentClubId(clubId: Int?)
}
