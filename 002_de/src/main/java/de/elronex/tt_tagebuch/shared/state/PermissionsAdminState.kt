/*
 * Immutable snapshot of the permissions admin screen. Its defaults describe an empty, idle state
 * with no error, and clear() restores exactly this.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.models.AvailableRoleDto
import de.elronex.tt_tagebuch.shared.api.models.ClubPermissionMemberDto
import de.elronex.tt_tagebuch.shared.api.models.PermissionResourceDto

data class PermissionsAdminState(
    val members: List<ClubPermissionMemberDto> = emptyList(),
    val availableRoles: List<AvailableRoleDto> = emptyList(),
    val permissionStructure: Map<String, PermissionResourceDto> = emptyMap(),
    val isLoading: Boolean = false,
    val error: String? = null
)
