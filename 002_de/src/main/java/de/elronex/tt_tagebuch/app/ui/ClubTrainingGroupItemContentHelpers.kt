/*
 * Click handlers and member lists for one training-group card: renaming the group, removing a
 * member, and adding a member from a menu of club members who are not yet in the group. Both
 * member changes launch a call in the passed scope. On success they increment refresh so the
 * screen reloads; on failure they put the message in error. The add menu closes before its call
 * starts, so it is gone whatever the result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupMemberBrief
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The clicks and lists that ClubTrainingGroupItemContent (one club training group) uses. Changes
// bump refresh, which reloads the groups; a failure shows in error.

internal fun editGroupClick(group: TrainingGroupDto, editing: MutableState<TrainingGroupDto?>, editName: MutableState<String>) {
    // Setting editing opens the rename dialog; the name field starts with the current name.
    editing.value = group
    editName.value = group.name
}

/**
 * Joins the first and last name. When both are missing or blank, the member id shows instead, for
 * example "#42".
 */
internal fun trainingGroupMemberLabel(m: TrainingGroupMemberBrief): String =
    listOfNotNull(m.firstName, m.lastName).joinToString(" ").ifBlank { "#${m.id}" }

internal fun removeMember(
    m: TrainingGroupMemberBrief,
    group: TrainingGroupDto,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    refresh: MutableIntState,
    error: MutableState<String?>,
) {
    // A success bumps refresh but does not clear an earlier error message.
    scope.launch {
        runCatching { dependencies.membersManager.removeMemberFromTrainingGroup(clubId, group.id, m.id) }
            .onSuccess { refresh.intValue++ }
            .onFailure { error.value = it.message }
    }
}

/** The club's members not yet in the group, by last and first name. */
internal fun availableForGroup(
    groups: MutableState<List<TrainingGroupDto>>,
    members: MutableState<List<Member>>,
    groupId: Int,
): List<Member> {
    // Ids already in the group, taken from the loaded groups list. An unknown groupId leaves this
    // set empty, so no member is excluded.
    val inGroup = groups.value.firstOrNull { it.id == groupId }?.members.orEmpty().map { it.id }.toSet()
    // Sorting is case-insensitive, last name first, then first name; for example, "bauer, Anna"
    // comes before "Becker, Zoe".
    return members.value.filter { it.id !in inGroup }.sortedWith(compareBy({ it.lastName.lowercase() }, { it.firstName.lowercase() }))
}

@Composable
internal fun addMemberMenuItems(
    group: TrainingGroupDto,
    groups: MutableState<List<TrainingGroupDto>>,
    members: MutableState<List<Member>>,
    scope: CoroutineScope,
    dependencies: AppDependencies,
    clubId: Int,
    refresh: MutableIntState,
    error: MutableState<String?>,
    memberMenu: MutableState<Boolean>,
    memberPickGroupId: MutableState<Int?>,
) {
    // An empty result renders no entries, for example when members were never loaded for lack of
    // read permission.
    availableForGroup(groups, members, group.id).forEach { member ->
        DropdownMenuItem(onClick = {
            memberMenu.value = false
            memberPickGroupId.value = null
            scope.launch {
                // Adds by member id. Because the menu lists only members outside the group, the
                // same member is not offered twice.
                runCatching { dependencies.membersManager.addMemberToTrainingGroup(clubId, group.id, member.id) }
                    .onSuccess { refresh.intValue++ }
                    .onFailure { error.value = it.message }
            }
        }) { Text("${member.lastName}, ${member.firstName}") }
    }
}
