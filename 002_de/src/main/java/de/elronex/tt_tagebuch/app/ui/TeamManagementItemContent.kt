/*
 * Renders one club team as a Compose column of text lines followed, when writing is allowed, by an
 * edit and a delete button. The class is itself a composable function value, so callers invoke it
 * like a lambda. It holds no state of its own and reports user actions by writing into the
 * MutableState holders it is given. Every visible label goes through getMobileString with a key
 * and a German fallback.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

// Content of one team entry; edit and delete actions are only shown with write access.
private class TeamManagementItemContent(
    private val dto: ClubTeamDto,
    private val getMobileString: (String, String) -> String,
    private val canWrite: Boolean,
    private val editorTeamId: MutableState<Int?>,
    private val editorOpen: MutableState<Boolean>,
    private val deleteTarget: MutableState<ClubTeamDto?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(Modifier.padding(12.dp)) {
            // A blank name falls back to the id, so a team with id 7 and an empty name shows "#7".
            Text(dto.name.ifBlank { "#${dto.id}" }, fontWeight = FontWeight.SemiBold)
            // A league line always appears; a missing league or a blank league name shows the
            // localized no-league text.
            Text(
                dto.league?.name?.takeIf { it.isNotBlank() }
                    ?: getMobileString("mobile.noLeague", "Keine Liga"),
                style = MaterialTheme.typography.caption,
            )
            // The season line is left out entirely when it is null or blank, so entries can differ
            // in height.
            dto.season?.season?.takeIf { it.isNotBlank() }?.let {
                Text(it, style = MaterialTheme.typography.caption)
            }
            dto.plannedLeagueName?.takeIf { it.isNotBlank() }?.let {
                // The prefix is joined to the name with no added separator, which is why the
                // fallback carries its own trailing space.
                Text(
                    getMobileString("mobile.plannedLeagueShort", "Geplant: ") + it,
                    style = MaterialTheme.typography.caption,
                )
            }
            // Null values fall back to "open" and "adult", so the gender and age line below is
            // always shown.
            val tg = dto.teamGender ?: "open"
            val ta = dto.teamAgeGroup ?: "adult"
            // Builds one line such as "Geschlecht: <gender label> · AK: <age label>".
            Text(
                getMobileString("mobile.teamGenderShort", "Geschlecht") + ": " + labelGender(getMobileString, tg) +
                    " · " + getMobileString("mobile.teamAgeShort", "AK") + ": " + labelAge(getMobileString, ta),
                style = MaterialTheme.typography.caption,
            )
            dto.myTischtennisTeamId?.takeIf { it.isNotBlank() }?.let {
                // The id is shown as stored, after a fixed label that is not localized.
                Text("myTischtennis: $it", style = MaterialTheme.typography.caption)
            }
            if (canWrite) {
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Only the team id reaches the editor state, not the whole dto.
                    TextButton(onClick = { openEditor(editorTeamId, editorOpen, dto.id) }) {
                        Text(getMobileString("mobile.teamEdit", "Bearbeiten"))
                    }
                    // Delete only sets deleteTarget for the confirmation; the API is not called
                    // from here.
                    TextButton(onClick = { deleteTarget.value = dto }) {
                        Text(getMobileString("mobile.teamDelete", "Löschen"))
                    }
                }
            }
        }
    }
}
