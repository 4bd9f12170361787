/*
 * Renders the team card's localized labels and the drop-down entries for age group and gender.
 * Each label passes a key and a German text to the caller-supplied t. Each menu entry closes its
 * menu, hands the caller a changed copy of the draft and then triggers a save.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Labels, drop-down menu items and draft updates used by the team card.

@Composable
private fun OpenInWorkspaceLabel(t: (String, String) -> String) {
    Text(t("teamManagement.openInWorkspace", "Im Editor öffnen"))
}

@Composable
private fun DeleteLabel(t: (String, String) -> String) {
    Text(t("common.delete", "Löschen"))
}

@Composable
private fun TeamNameLabel(t: (String, String) -> String) {
    Text(t("teamManagement.teamName", "Mannschaft"))
}

@Composable
private fun PlannedLeagueLabel(t: (String, String) -> String) {
    Text(t("teamManagement.plannedLeague", "Geplante Liga"))
}

@Composable
private fun TeamAgeGroupLabel(
    t: (String, String) -> String,
    draft: TeamDraft,
) {
    // The raw age-group value follows the translated short label, so "J15" with the German text
    // gives "AK: J15".
    Text(t("mobile.teamAgeShort", "AK") + ": " + draft.teamAgeGroup)
}

@Composable
private fun TeamGenderLabel(
    t: (String, String) -> String,
    draft: TeamDraft,
) {
    Text(t("mobile.teamGenderShort", "GK") + ": " + draft.teamGender)
}

@Composable
private fun MetaMenuItems(
    onDraftChange: (TeamDraft) -> Unit,
    draft: TeamDraft,
    onSaveTeamMeta: () -> Unit,
    metaMenu: MutableState<Boolean>,
) {
    // The menu shows these entries in this order, and the chosen string is stored verbatim in
    // teamAgeGroup.
    val ages = listOf("adult", "J19", "J17", "J15", "J13", "J11")
    // A click closes the menu first, then sends a copy with only teamAgeGroup changed, then calls
    // onSaveTeamMeta.
    ages.forEach { age ->
        DropdownMenuItem(
            onClick = {
                metaMenu.value = false
                onDraftChange(draft.copy(teamAgeGroup = age))
                onSaveTeamMeta()
            },
        ) {
            Text(age)
        }
    }
}

@Composable
private fun GenderMenuItems(
    onDraftChange: (TeamDraft) -> Unit,
    draft: TeamDraft,
    onSaveTeamMeta: () -> Unit,
    gMenu: MutableState<Boolean>,
) {
    // Gender follows the same pattern with two fixed values. The copy is built from the draft this
    // composition received, so its other fields keep those values.
    listOf("open", "female").forEach { gender ->
        DropdownMenuItem(
            onClick = {
                gMenu.value = false
                onDraftChange(draft.copy(teamGender = gender))
                onSaveTeamMeta()
            },
        ) {
            Text(gender)
        }
    }
}
