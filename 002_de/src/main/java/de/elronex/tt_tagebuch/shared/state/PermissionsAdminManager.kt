/*
 * Holds the club permissions admin data in one state flow and fills it from the permissions API.
 * load publishes roles, permission structure and members together, and turns failures into a
 * German message in state. Each change method sends its update and then runs a full load.
 * reloadMembers replaces only the member list.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.PermissionsApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonObject

class PermissionsAdminManager(
    private val permissionsApi: PermissionsApi
) {
    private val _state = MutableStateFlow(PermissionsAdminState())
    val state: StateFlow<PermissionsAdminState> = _state.asStateFlow()

    fun clear() {
        _state.value = PermissionsAdminState()
    }

    suspend fun load(clubId: Int) {
        // Clearing the error here hides an old message during the reload, while earlier lists stay
        // visible.
        _state.update { it.copy(isLoading = true, error = null) }
        try {
            val roles = permissionsApi.listAvailableRoles()
            val perms = permissionsApi.getPermissionStructure()
            val members = permissionsApi.listClubMembersWithPermissions(clubId)
            // State is written only after all three calls succeed, so a failure keeps the previous
            // lists.
            _state.update {
                it.copy(
                    isLoading = false,
                    error = null,
                    availableRoles = roles,
                    permissionStructure = perms,
                    members = members
                )
            }
        } catch (t: Throwable) {
            _state.update { it.copy(isLoading = false, error = toUserMessage(t, "Berechtigungen konnten nicht geladen werden")) }
        }
    }

    suspend fun reloadMembers(clubId: Int) {
        try {
            val members = permissionsApi.listClubMembersWithPermissions(clubId, true)
            _state.update { it.copy(members = members) }
        } catch (_: Throwable) {
            // ignore
        }
    }

    suspend fun updateRole(clubId: Int, userId: Int, role: String) {
        // If this call throws, load is skipped and the exception reaches the caller.
        permissionsApi.updateUserRole(clubId, userId, role)
        load(clubId)
    }

    suspend fun updateApproved(clubId: Int, userId: Int, approved: Boolean) {
        permissionsApi.updateUserStatus(clubId, userId, approved)
        load(clubId)
    }

    suspend fun saveCustomPermissions(clubId: Int, userId: Int, permissions: JsonObject) {
        permissionsApi.updateUserCustomPermissions(clubId, userId, permissions)
        load(clubId)
    }
}
