/*
 * Private composables and click helpers for the team editor's basic tab: a summary of open
 * configuration points, field labels, and the league and gender menus. The open and close helpers
 * only pass true or false to a menu-visibility callback the caller supplies. Each dropdown item
 * calls its pick callback first and then closes the menu through that same callback, so the caller
 * holds both the chosen value and the menu state. Visible text goes through t(key, fallback) with
 * German fallbacks, except league names and raw gender values.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ClubLeagueOptionDto

// Text and dropdown pieces of the basic-settings tab for the league and
// gender fields. The gender item text is BasicTabItemLabel (TeamEditorScreen.8).

@Composable
private fun basicTabMissingSummary(
    t: (String, String) -> String,
    myStatus: MyTtUiStatus,
) {
    // Shows a bold heading and then one bullet for each entry of myStatus.missingItemLabels; with
    // an empty list only the heading appears.
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = t("teamManagement.missingConfigSummary", "Offene Punkte"),
            fontWeight = FontWeight.SemiBold,
        )
        myStatus.missingItemLabels.forEach { item ->
            Text(
                text = "• $item",
                style = MaterialTheme.typography.caption,
            )
        }
    }
}

@Composable
private fun basicTabTeamNameText(t: (String, String) -> String) {
    Text(t("mobile.teamName", "Name"))
}

private fun basicTabLeagueMenuOpenAction(onLeagueMenu: (Boolean) -> Unit) {
    onLeagueMenu(true)
}

@Composable
private fun RowScope.basicTabLeagueButtonText(
    formLeagueId: Int?,
    t: (String, String) -> String,
    leagues: List<ClubLeagueOptionDto>,
) {
    Text(
        if (formLeagueId != null) {
            // The label comes from matching formLeagueId against leagues. An id missing from the
            // list (for example 7 when leagues hold only 3 and 5) falls back to the same no-league
            // text as a null id.
            leagues.firstOrNull { it.id == formLeagueId }?.name
                ?: t("mobile.noLeague", "Keine Liga")
        } else {
            t("mobile.noLeague", "Keine Liga")
        },
    )
}

private fun basicTabLeagueMenuCloseAction(onLeagueMenu: (Boolean) -> Unit) {
    onLeagueMenu(false)
}

@Composable
private fun ColumnScope.basicTabLeagueDropdown(
    onLeaguePick: (Int?) -> Unit,
    onLeagueMenu: (Boolean) -> Unit,
    leagues: List<ClubLeagueOptionDto>,
    t: (String, String) -> String,
) {
    // The first item clears the league by picking null; every later item picks that league's id.
    DropdownMenuItem(
        onClick = {
            onLeaguePick(null)
            onLeagueMenu(false)
        },
    ) { Text(t("mobile.noLeague", "Keine Liga")) }
    leagues.forEach { lg ->
        DropdownMenuItem(
            onClick = {
                onLeaguePick(lg.id)
                onLeagueMenu(false)
            },
        ) { Text(lg.name) }
    }
}

@Composable
private fun basicTabPlannedLeagueText(t: (String, String) -> String) {
    Text(t("mobile.plannedLeague", "Geplante Liga"))
}

private fun basicTabGenderMenuOpenAction(onGenderMenu: (Boolean) -> Unit) {
    onGenderMenu(true)
}

@Composable
private fun RowScope.basicTabGenderButtonText(formGender: String) {
    // Shows the stored gender value as it is, for example "open", with no translation.
    Text(formGender)
}

private fun basicTabGenderMenuCloseAction(onGenderMenu: (Boolean) -> Unit) {
    onGenderMenu(false)
}

@Composable
private fun ColumnScope.basicTabGenderDropdown(
    onGenderPick: (String) -> Unit,
    onGenderMenu: (Boolean) -> Unit,
) {
    // Only these two values are offered, and the chosen string is passed unchanged to
    // onGenderPick.
    listOf("open", "female").forEach { g ->
        DropdownMenuItem(
            onClick = {
                onGenderPick(g)
                onGenderMenu(false)
            },
        ) { BasicTabItemLabel(g) }
    }
}
