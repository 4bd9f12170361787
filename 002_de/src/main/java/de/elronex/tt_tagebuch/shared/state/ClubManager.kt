/*
 * Keeps the club list, the selected club id and that club's permissions in one StateFlow, and
 * keeps ClubStorage's saved id in step with the selection. Each suspend operation sets isLoading,
 * calls ClubsApi or PermissionsApi, then writes either the result or a German message from
 * toUserMessage into error. A club counts as selected only once its permissions load; if they
 * fail, the id is cleared in both state and storage. Cancellation is rethrown rather than recorded
 * as an error.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.ClubsApi
import de.elronex.tt_tagebuch.shared.api.PermissionsApi
import de.elronex.tt_tagebuch.shared.api.models.Club
import de.elronex.tt_tagebuch.shared.api.models.UpdateClubSettingsBody
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.concurrent.CancellationException

class ClubManager(
    private val clubStorage: ClubStorage,
    private val clubsApi: ClubsApi,
    private val permissionsApi: PermissionsApi,
) {
    /**
     * Every update copies the current value, so fields not named, such as clubs, keep their
     * earlier values.
     */
    private val _state = MutableStateFlow(ClubState())
    val state: StateFlow<ClubState> = _state.asStateFlow()

    // Restores the stored club selection and reloads its permissions; the selection is dropped if that fails.
    suspend fun hydrate() {
        val stored = clubStorage.loadCurrentClubId() ?: run {
            // With no stored id, the state is reset without a network call or a storage write.
            _state.value = _state.value.copy(currentClubId = null, currentPermissions = null, error = null, isLoading = false)
            return
        }
        _state.value = _state.value.copy(currentClubId = stored, isLoading = true, error = null)
        try {
            val perms: UserClubPermissions = permissionsApi.getUserPermissions(stored)
            clubStorage.saveCurrentClubId(stored)
            _state.value = _state.value.copy(currentClubId = stored, currentPermissions = perms, isLoading = false, error = null)
        } catch (e: Throwable) {
            // Rethrowing lets coroutine cancellation propagate, instead of being shown as an error
            // and wiping the stored selection.
            if (e is CancellationException) {
                throw e
            }
            _state.value = _state.value.copy(
                currentClubId = null,
                currentPermissions = null,
                isLoading = false,
                error = toUserMessage(e, "Keine Berechtigung oder Fehler beim Laden der Permissions"),
            )
            // Clearing storage as well means the next hydrate will not retry a club whose
            // permissions failed.
            clubStorage.saveCurrentClubId(null)
        }
    }

    suspend fun loadClubs() {
        _state.value = _state.value.copy(isLoading = true, error = null)
        try {
            val clubs = clubsApi.listClubs()
            // error is still null here from the reset above, so a successful reload also clears
            // any earlier message.
            _state.value = _state.value.copy(clubs = clubs, isLoading = false)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            _state.value = _state.value.copy(
                isLoading = false,
                error = toUserMessage(e, "Fehler beim Laden der Clubs"),
            )
        }
    }

    suspend fun createClub(name: String) {
        val trimmed = name.trim()
        // A blank or whitespace-only name returns without touching state; " Ping " is sent as
        // "Ping".
        if (trimmed.isEmpty()) return
        _state.value = _state.value.copy(isLoading = true, error = null)
        try {
            val created = clubsApi.createClub(trimmed)
            // loadClubs and selectClub catch their own failures, so only a failed createClub call
            // reaches the catch below.
            loadClubs()
            selectClub(created.id)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            _state.value = _state.value.copy(
                isLoading = false,
                error = toUserMessage(e, "Verein konnte nicht erstellt werden"),
            )
        }
    }

    /**
     * Unlike the other calls, these two leave state alone and pass any exception straight to the
     * caller.
     */
    suspend fun fetchClubDetail(clubId: Int): Club = clubsApi.getClub(clubId)

    suspend fun updateClubSettings(clubId: Int, body: UpdateClubSettingsBody) {
        clubsApi.updateClubSettings(clubId, body)
    }

    suspend fun selectClub(clubId: Int) {
        _state.value = _state.value.copy(isLoading = true, error = null)
        try {
            val perms: UserClubPermissions = permissionsApi.getUserPermissions(clubId)
            // The id is saved only after the permissions arrive, so a denied club is never
            // persisted.
            clubStorage.saveCurrentClubId(clubId)
            _state.value = _state.value.copy(currentClubId = clubId, currentPermissions = perms, isLoading = false)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            _state.value = _state.value.copy(
                currentClubId = null,
                currentPermissions = null,
                isLoading = false,
                error = toUserMessage(e, "Keine Berechtigung oder Fehler beim Laden der Permissions"),
            )
            clubStorage.saveCurrentClubId(null)
        }
    }

    suspend fun requestAccess(clubId: Int) {
        _state.value = _state.value.copy(isLoading = true, error = null)
        try {
            clubsApi.requestAccess(clubId)
            // A successful request leaves the current selection and permissions unchanged.
            _state.value = _state.value.copy(isLoading = false)
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            _state.value = _state.value.copy(
                isLoading = false,
                error = toUserMessage(e, "Access request fehlgeschlagen"),
            )
        }
    }

    suspend fun clearSelection() {
        clubStorage.saveCurrentClubId(null)
        // isLoading and error are left as they were.
        _state.value = _state.value.copy(currentClubId = null, currentPermissions = null)
    }
}
