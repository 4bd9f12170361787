/*
 * Renders one club member in the permissions admin list, with their email, an owner caption, a
 * role picker, an approval switch and a button for detailed rights. Callers pass in shared mutable
 * state: roleMenuFor holds the user id whose role menu is open, and customizeFor holds the member
 * chosen for detailed editing. Each item only writes these values, and the caller reacts to them.
 * Every control is disabled unless canWrite is true and the member is not the owner.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenu
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubPermissionMemberDto
import de.elronex.tt_tagebuch.shared.state.PermissionsAdminState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun PermissionItem(
    email: String,
    member: ClubPermissionMemberDto,
    languageCode: String,
    canWrite: Boolean,
    roleMenuFor: MutableState<Int?>,
    adminState: State<PermissionsAdminState>,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    opError: MutableState<String?>,
    customizeFor: MutableState<ClubPermissionMemberDto?>,
) {
    Column(Modifier.padding(12.dp)) {
        Text(email, fontWeight = FontWeight.SemiBold)
        if (member.isOwner) {
            Text(languageCode.translate("mobile.clubOwner", "Vereinsbesitzer"), style = MaterialTheme.typography.caption)
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(languageCode.translate("mobile.role", "Rolle"))
            // The Box anchors the dropdown menu to the role button, so the menu opens at its
            // top-start corner.
            Box(contentAlignment = Alignment.TopStart) {
                // Clicking stores this member's user id. Because all items share roleMenuFor,
                // opening one menu closes any other: tapping user 7 and then user 9 leaves only
                // user 9's menu expanded.
                TextButton(
                    onClick = { roleMenuFor.value = member.userId },
                    enabled = canWrite && !member.isOwner,
                ) {
                    Text(clubAdminRole(member, adminState))
                }
                // Dismissing sets roleMenuFor back to null, which collapses the menu. The menu
                // entries also receive roleMenuFor and opError.
                DropdownMenu(
                    expanded = roleMenuFor.value == member.userId,
                    onDismissRequest = { roleMenuFor.value = null },
                ) {
                    clubAdminRoleMenu(adminState, scope, dependencies, clubId, member, roleMenuFor, opError)
                }
            }
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(languageCode.translate("mobile.memberApproved", "Aktiv"))
            // A null approved value counts as active, so only an explicit false shows the switch
            // off.
            Switch(
                checked = member.approved != false,
                onCheckedChange = { on ->
                    scope.launch {
                        // The update runs in the caller's scope and is wrapped by clubAdminCall,
                        // together with opError and a fallback error text.
                        clubAdminCall(opError, { "Freigabe konnte nicht geaendert werden." }) {
                            dependencies.permissionsAdminManager.updateApproved(
                                clubId,
                                member.userId,
                                on,
                            )
                            // Members are reloaded only after updateApproved returns. The switch
                            // is bound to member.approved and toggling keeps no local state, so
                            // the switch shows the reloaded value.
                            dependencies.permissionsAdminManager.reloadMembers(clubId)
                        }
                    }
                },
                enabled = canWrite && !member.isOwner,
            )
        }
        // Selecting sets customizeFor to this member; the item does not open any editor itself.
        TextButton(
            onClick = { customizeFor.value = member },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = ClubAdminTouchMin),
            enabled = canWrite && !member.isOwner,
        ) {
            Text(languageCode.translate("mobile.customizePermissions", "Rechte im Detail anpassen"))
        }
    }
}
