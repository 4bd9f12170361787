/*
 * Renders a team-management screen in Compose with a button that opens the team editor for a new
 * team, and a season picker whose dropdown lists the loaded seasons and records the chosen season
 * id. All screen state is held in remembered mutable states local to the composable, so it
 * survives recomposition but resets when the screen leaves composition. The editor is driven by
 * the editorOpen flag together with editorTeamId. Club state is collected from the passed
 * StateFlow.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import de.elronex.tt_tagebuch.shared.api.models.ClubLeagueOptionDto
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.SeasonDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.state.ClubState
import kotlinx.coroutines.flow.StateFlow

@Composable
fun TeamManagementScreen(
    languageCode: String,
    clubStateFlow: StateFlow<ClubState>,
) {
    // Looks up a localized string for the current language, falling back to the given text.
    val getMobileString: (String, String) -> String = remember(languageCode) {
        { k: String, fb: String -> MobileStrings.get(languageCode, k, fb) }
    }
    // collectAsState recomposes the screen each time the flow emits a new ClubState.
    val clubState by clubStateFlow.collectAsState()
    var seasons by remember { mutableStateOf<List<SeasonDto>>(emptyList()) }
    // Null means no season is chosen, which makes the season button show the pick prompt.
    var selectedSeasonId by remember { mutableStateOf<Int?>(null) }
    var teams by remember { mutableStateOf<List<ClubTeamDto>>(emptyList()) }
    var leagues by remember { mutableStateOf<List<ClubLeagueOptionDto>>(emptyList()) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var search by remember { mutableStateOf("") }
    // onReload increments this counter by one on each call.
    var loadTick by remember { mutableStateOf(0) }
    var editorOpen by remember { mutableStateOf(false) }
    // Null with editorOpen true marks a new team, as set by openNewTeamEditor; a non-null id marks
    // editing that existing team.
    var editorTeamId by remember { mutableStateOf<Int?>(null) }
    var workspace by remember { mutableStateOf(TeamWorkspaceSection.Players) }
    var seasonMenu by remember { mutableStateOf(false) }
    var deleteTarget by remember { mutableStateOf<ClubTeamDto?>(null) }
    var infoMessage by remember { mutableStateOf<String?>(null) }

    fun openEditor(team: ClubTeamDto) {
        editorTeamId = team.id
        editorOpen = true
    }

    fun openNewTeamEditor() {
        editorTeamId = null
        editorOpen = true
    }

    Column {
        // Remembered without keys, so each lambda keeps one instance across recompositions;
        // onReload reads loadTick when it is called, so it still adds to the current value.
        val onEditorDismiss: () -> Unit = remember { { editorOpen = false } }
        val onReload: () -> Unit = remember { { loadTick = loadTick + 1 } }

        Column {
            Button(
                onClick = { openNewTeamEditor() },
            ) {
                Text(getMobileString("mobile.teamNew", "Neue Mannschaft"))
            }
            Row {
                Box {
                    OutlinedButton(
                        onClick = { seasonMenu = true },
                    ) {
                        // The label falls back to the prompt whenever no loaded season matches,
                        // e.g. selectedSeasonId 3 while seasons is still empty.
                        Text(
                            seasons.firstOrNull { it.id == selectedSeasonId }?.season
                                ?: getMobileString("mobile.seasonPick", "Saison wählen"),
                        )
                    }
                    DropdownMenu(
                        expanded = seasonMenu,
                        onDismissRequest = { seasonMenu = false },
                    ) {
                        seasons.forEach { dto ->
                            DropdownMenuItem(
                                onClick = remember(selectedSeasonId, dto) {
                                    {
                                        selectedSeasonId = dto.id
                                        // Closing the menu after recording the id means one click
                                        // both selects a season and dismisses the dropdown.
                                        seasonMenu = false
                                    }
                                },
                            ) {
                                Text(dto.season)
                            }
                        }
                    }
                }
            }
        }
    }
}
