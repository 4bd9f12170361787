/*
 * Builds the label for a group's add-member row, choosing its text by whether any members can
 * still be added to the group.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto

internal fun AddMemberText(
    group: TrainingGroupDto,
    groupsState: MutableState<List<TrainingGroupDto>>,
    membersState: MutableState<List<Member>>,
    languageCode: String
): @Composable RowScope.() -> Unit = {
    Text(
        if (availableForGroup(groupsState, membersState, group.id).isEmpty()) {
            // Chosen when availableForGroup returns no members for group.id, so the label says
            // nothing can be added.
            trainingGroupsTr(languageCode, "trainingGroupsTab.noMembersAvailable", "Keine Mitglieder verfügbar")
        } else {
            trainingGroupsTr(languageCode, "trainingGroupsTab.addMember", "Mitglied hinzufügen...")
        }
    )
}
