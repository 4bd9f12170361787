package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubPermissionMemberDto
import de.elronex.tt_tagebuch.shared.state.PermissionsAdminState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Role label, role menu and the error-reporting call wrapper that PermissionItem (ClubAdminPermissionsItem.kt) uses.

/** The label of the member's role among the available roles, else the raw role value. */
internal fun clubAdminRole(member: ClubPermissionMemberDto, adminState: State<PermissionsAdminState>): String =
    adminState.value.availableRoles.firstOrNull { it.value == member.role }?.label ?: member.role

/** Runs [block]; a failure lands in [opError] (its message, else [fallback]), a success clears it. */
internal suspend fun clubAdminCall(opError: MutableState<String?>, fallback: () -> String, block: suspend () -> Unit) {
    opError.value = null
    try {
        block()
    } catch (t: Throwable) {
        opError.value = t.message ?: fallback()
    }
}

/** One entry per available role; picking one closes the menu and saves the role. */
@Composable
internal fun ColumnScope.clubAdminRoleMenu(
    adminState: State<PermissionsAdminState>,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    member: ClubPermissionMemberDto,
    roleMenuFor: MutableState<Int?>,
    opError: MutableState<String?>,
) {
    val languageCode = LocalLanguageCode.current
    adminState.value.availableRoles.forEach { role ->
        DropdownMenuItem(onClick = {
            roleMenuFor.value = null
            scope.launch {
                clubAdminCall(opError, { languageCode.translate("mobile.roleUpdateFailed", "Rolle konnte nicht geaendert werden.") }) {
                    dependencies.permissionsAdminManager.updateRole(clubId, member.userId, role.value)
                }
            }
        }) { Text(role.label) }
    }
}
