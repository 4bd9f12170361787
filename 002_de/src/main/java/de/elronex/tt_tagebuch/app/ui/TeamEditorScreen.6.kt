/*
 * Renders a stateless form for a club team's basic data. Every shown value arrives as a parameter,
 * and every edit, pick or menu open/close goes back out through a callback, so the caller owns all
 * state and must feed the new values back in. All text goes through t(key, fallback). Each
 * dropdown is a Box holding an OutlinedButton, which reports true to its menu callback, and a
 * DropdownMenu whose expanded flag the caller passes back. A status card appears only for
 * incomplete myTT data, and the save button appears only when canWrite is true.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ClubLeagueOptionDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

// Basic team data tab: name, league, planned teams, gender and age class
// (each picked from a dropdown menu), plus the save button for writers.
@Composable
@Suppress("LongParameterList", "ComplexMethod")
private fun BasicTab(
    t: (String, String) -> String,
    canWrite: Boolean,
    isCreateMode: Boolean,
    formName: String,
    onName: (String) -> Unit,
    formLeagueId: Int?,
    leagues: List<ClubLeagueOptionDto>,
    leagueMenu: Boolean,
    onLeagueMenu: (Boolean) -> Unit,
    onLeaguePick: (Int?) -> Unit,
    formPlanned: String,
    onPlanned: (String) -> Unit,
    formGender: String,
    formAge: String,
    genderMenu: Boolean,
    onGenderMenu: (Boolean) -> Unit,
    ageMenu: Boolean,
    onAgeMenu: (Boolean) -> Unit,
    onGenderPick: (String) -> Unit,
    onAgePick: (String) -> Unit,
    saving: Boolean,
    team: ClubTeamDto?,
    onSave: () -> Unit,
) {
    // Null whenever no team is passed, which also hides the status card below.
    val status = team?.myTtStatus(t)

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // All three conditions must hold: a status exists, it lists at least one missing label,
        // and it is not complete.
        if (status != null && status.missingItemLabels.isNotEmpty() && !status.complete) {
            Card(modifier = Modifier.fillMaxWidth(), elevation = 1.dp) {
                Column(modifier = Modifier.padding(10.dp)) {
                    Text(
                        text = t("mobile.myTtStatusTitle", "MyTischtennis-Status"),
                        style = MaterialTheme.typography.subtitle2,
                    )
                    Text(
                        text = t("mobile.myTtStatusIncomplete", "MyTischtennis-Daten unvollständig"),
                        style = MaterialTheme.typography.caption,
                    )
                    // The placeholder is replaced after translation, so a translated string must
                    // keep "{items}". For example, labels "A" and "B" give "Fehlend: A, B".
                    Text(
                        text = t("mobile.myTtStatusMissing", "Fehlend: {items}")
                            .replace("{items}", status.missingItemLabels.joinToString(", ")),
                        style = MaterialTheme.typography.caption,
                    )
                }
            }
        }
        // When canWrite is false the field still shows formName but cannot be edited.
        OutlinedTextField(
            value = formName,
            onValueChange = onName,
            modifier = Modifier.fillMaxWidth(),
            enabled = canWrite,
            label = { Text(t("mobile.teamName", "Mannschaftsname")) },
            singleLine = true,
        )
        Text(t("mobile.league", "Liga"), style = MaterialTheme.typography.caption)
        Box {
            OutlinedButton(
                onClick = { onLeagueMenu(true) },
                modifier = Modifier.fillMaxWidth(),
                enabled = canWrite,
            ) {
                // Falls back to the pick prompt when formLeagueId is null or when no entry in
                // leagues has that id, for example while the list is still empty.
                Text(
                    formLeagueId?.let { id -> leagues.find { it.id == id }?.label }
                        ?: t("mobile.leaguePick", "Liga wählen…"),
                )
            }
            // Opening and closing depend entirely on leagueMenu. A dismiss, such as a tap outside
            // the menu, only reports false, and the caller must pass the new flag back in.
            DropdownMenu(expanded = leagueMenu, onDismissRequest = { onLeagueMenu(false) }) {
                // Picking null clears the league, so the button shows the pick prompt again.
                DropdownMenuItem(onClick = {
                    onLeaguePick(null)
                    onLeagueMenu(false)
                }) {
                    Text(t("mobile.leaguePickClear", "Keine Liga (Freitext)"))
                }
                // Each entry reports its id first and then closes the menu, so the caller sees the
                // pick before the close.
                leagues.forEach { option ->
                    DropdownMenuItem(onClick = {
                        onLeaguePick(option.id)
                        onLeagueMenu(false)
                    }) { Text(option.label) }
                }
            }
        }
        // The planned-teams value is passed through as raw text, and nothing here parses or checks
        // it.
        OutlinedTextField(
            value = formPlanned,
            onValueChange = onPlanned,
            modifier = Modifier.fillMaxWidth(),
            enabled = canWrite,
            label = { Text(t("mobile.plannedTeams", "Geplante Mannschaften")) },
            singleLine = true,
        )
        Text(t("mobile.teamGenderShort", "Geschlecht"), style = MaterialTheme.typography.caption)
        Box {
            OutlinedButton(
                onClick = { onGenderMenu(true) },
                modifier = Modifier.fillMaxWidth(),
                enabled = canWrite,
            ) {
                // Shows the raw formGender code untranslated, so a blank value leaves the button
                // without text.
                Text(formGender)
            }
            DropdownMenu(expanded = genderMenu, onDismissRequest = { onGenderMenu(false) }) {
                // The choices are fixed codes, shown as they are and handed unchanged to
                // onGenderPick.
                listOf("male", "female", "mixed").forEach { gender ->
                    DropdownMenuItem(onClick = {
                        onGenderPick(gender)
                        onGenderMenu(false)
                    }) { Text(gender) }
                }
            }
        }
        Text(t("mobile.teamAgeShort", "Altersklasse"), style = MaterialTheme.typography.caption)
        Box {
            OutlinedButton(
                onClick = { onAgeMenu(true) },
                modifier = Modifier.fillMaxWidth(),
                enabled = canWrite,
            ) {
                Text(formAge)
            }
            DropdownMenu(expanded = ageMenu, onDismissRequest = { onAgeMenu(false) }) {
                // Same pattern as the gender menu, with a fixed list of age-class codes passed to
                // onAgePick.
                listOf("senior", "u15", "u18").forEach { ageClass ->
                    DropdownMenuItem(onClick = {
                        onAgePick(ageClass)
                        onAgeMenu(false)
                    }) { Text(ageClass) }
                }
            }
        }
        // Users without write rights get no button at all, not a disabled one.
        if (canWrite) {
            // Stays disabled while saving and while the name is blank. A name of only spaces
            // counts as blank.
            Button(
                onClick = onSave,
                modifier = Modifier.fillMaxWidth(),
                enabled = !saving && formName.isNotBlank(),
            ) {
                // While saving, the label shows loading text. Otherwise isCreateMode picks both
                // the key and the fallback: true gives "mobile.teamCreateSubmit" with "Mannschaft
                // anlegen", and false gives "mobile.teamSave" with "Speichern".
                Text(
                    if (saving) {
                        t("common.loading", "Laden…")
                    } else {
                        t(
                            if (isCreateMode) {
                                "mobile.teamCreateSubmit"
                            } else {
                                "mobile.teamSave"
                            },
                            if (isCreateMode) "Mannschaft anlegen" else "Speichern",
                        )
                    },
                )
            }
        }
    }
}
