/*
 * Builds the dropdown entries for adding members to a training group. For each member that
 * availableForGroup returns, it emits one DropdownMenuItem labelled by MemberNameText. Its click
 * handler comes from MemberMenuItemClick, which also receives the shared menu, picked-group,
 * refresh and error states.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import kotlinx.coroutines.CoroutineScope

internal fun MemberMenuContent(
    group: TrainingGroupDto,
    groupsState: MutableState<List<TrainingGroupDto>>,
    membersState: MutableState<List<Member>>,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    memberMenuState: MutableState<Boolean>,
    memberPickGroupIdState: MutableState<Int?>,
    refreshState: MutableIntState,
    errorState: MutableState<String?>
): @Composable ColumnScope.() -> Unit = {
    availableForGroup(groupsState, membersState, group.id).forEach { member ->
        // Click handler is kept across recompositions while its inputs stay the same
        val onClick = remember(scope, dependencies, clubId, group, member) {
            // The state holders are not remember keys, so passing a different holder instance
            // alone does not rebuild this handler.
            MemberMenuItemClick(
                scope,
                dependencies,
                clubId,
                group,
                member,
                memberMenuState,
                memberPickGroupIdState,
                refreshState,
                errorState
            )
        }
        // An empty availableForGroup result emits no items, leaving the menu blank.
        DropdownMenuItem(
            onClick = onClick,
            content = MemberNameText(member)
        )
    }
}
