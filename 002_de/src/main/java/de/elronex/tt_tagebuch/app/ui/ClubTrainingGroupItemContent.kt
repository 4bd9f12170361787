/*
 * Renders one training group as a list entry: its name, its member count, one row per member, and
 * edit, delete, remove and add-member controls that depend on the canWrite and canReadMembers
 * flags. The class keeps no state of its own. Every MutableState belongs to the caller and is
 * shared by all group entries, so a click here only writes to that shared state. Changes are
 * passed on to editGroupClick, removeMember, availableForGroup and addMemberMenuItems, together
 * with scope, dependencies, clubId, refresh and error.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.CoroutineScope

/** Trainingsgruppen-Listeneintrag. */
internal class ClubTrainingGroupItemContent(
    private val group: TrainingGroupDto,
    private val canWrite: Boolean,
    private val canReadMembers: Boolean,
    private val editing: MutableState<TrainingGroupDto?>,
    private val editName: MutableState<String>,
    private val languageCode: String,
    private val deleteTarget: MutableState<TrainingGroupDto?>,
    private val scope: CoroutineScope,
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val refresh: MutableIntState,
    private val error: MutableState<String?>,
    private val groups: MutableState<List<TrainingGroupDto>>,
    private val members: MutableState<List<Member>>,
    private val memberPickGroupId: MutableState<Int?>,
    private val memberMenu: MutableState<Boolean>,
) {
    /**
     * Because this is an operator invoke, an instance is called like a function, e.g.
     * ClubTrainingGroupItemContent(...)(), from inside a composable scope.
     */
    @Composable
    operator fun invoke() {
        Column(Modifier.padding(12.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(group.name, fontWeight = FontWeight.SemiBold)
                // Preset-Gruppen (siehe `group.isPreset`) bekommen keine Bearbeiten-/Löschen-Buttons.
                if (canWrite && !group.isPreset) {
                    Row {
                        TextButton(onClick = { editGroupClick(group, editing, editName) }) {
                            Text(MobileStrings.get(languageCode, "trainingGroupsTab.edit", "Bearbeiten"))
                        }
                        // This only records the target group in the shared state; nothing is
                        // deleted inside this class.
                        TextButton(onClick = { deleteTarget.value = group }) {
                            Text(MobileStrings.get(languageCode, "trainingGroupsTab.delete", "Löschen"))
                        }
                    }
                }
            }
            // Counts group.members exactly as the DTO holds them, so a group with three members
            // shows 3 followed by the localized members label; an empty group shows 0.
            Text(
                "${group.members.size} ${MobileStrings.get(languageCode, "trainingGroupsTab.members", "Mitglieder")}",
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.caption,
            )
            if (group.members.isNotEmpty()) {
                Column(Modifier.padding(top = 6.dp)) {
                    group.members.forEach { m ->
                        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) gives the label all the width left after the remove
                            // button, so the buttons stay at the right edge.
                            Text(trainingGroupMemberLabel(m), modifier = Modifier.weight(1f))
                            if (canWrite) {
                                TextButton(onClick = {
                                    removeMember(m, group, scope, dependencies, clubId, refresh, error)
                                }) { Text(MobileStrings.get(languageCode, "trainingGroupsTab.remove", "Entfernen")) }
                            }
                        }
                    }
                }
            }
            // Adding members needs both write rights and the right to read members, because the
            // choices come from the members list.
            if (canWrite && canReadMembers) {
                // The Box wraps the button and the dropdown so the menu opens anchored to the add
                // button.
                Box(Modifier.padding(top = 8.dp)) {
                    // This is computed again on each recomposition from the current groups and
                    // members states.
                    val available = availableForGroup(groups, members, group.id)
                    // The button is disabled when no member is available, so an empty menu can
                    // never be opened.
                    TextButton(
                        onClick = {
                            memberPickGroupId.value = group.id
                            memberMenu.value = true
                        },
                        enabled = available.isNotEmpty(),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(MobileStrings.get(languageCode, "trainingGroupsTab.addMember", "Mitglied hinzufügen"))
                    }
                    // memberMenu is a single flag shared by all entries, so expansion also
                    // requires memberPickGroupId to match this group. For example, with groups 4
                    // and 7, clicking in group 7 sets the id to 7, and only that entry's menu
                    // opens. Dismissing clears both values so no entry stays open.
                    DropdownMenu(
                        expanded = memberMenu.value && memberPickGroupId.value == group.id,
                        onDismissRequest = {
                            memberMenu.value = false
                            memberPickGroupId.value = null
                        },
                    ) {
                        addMemberMenuItems(
                            group,
                            groups,
                            members,
                            scope,
                            dependencies,
                            clubId,
                            refresh,
                            error,
                            memberMenu,
                            memberPickGroupId,
                        )
                    }
                }
            }
        }
    }
}
