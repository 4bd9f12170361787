/*
 * Renders a scrollable form for linking a club team to My-TT, with one block for the team URL and
 * one for the league table URL. All state is hoisted: the composable only reads the passed values
 * and forwards each edit, toggle and click through its callbacks. The caller must feed the updated
 * text and switch values back in before the form changes. The status headline is derived from the
 * team on every recomposition. While `busy` is true, the text fields and buttons are disabled and
 * a spinner appears at the bottom.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

// Lays out the team's My-TT settings column: status text, missing items,
// URL fields, league and season switches, and the action buttons.
@Composable
internal fun TeamMyTtSection(
    t: (String, String) -> String,
    team: ClubTeamDto,
    busy: Boolean,
    url: String,
    onUrl: (String) -> Unit,
    leagueUrl: String,
    onLeagueUrl: (String) -> Unit,
    createLeague: Boolean,
    onCreateLeague: (Boolean) -> Unit,
    createSeason: Boolean,
    onCreateSeason: (Boolean) -> Unit,
    createSeasonLeague: Boolean,
    onCreateSeasonLeague: (Boolean) -> Unit,
    onParse: () -> Unit,
    onConfigureTeam: () -> Unit,
    onConfigureLeague: () -> Unit,
    onFetch: () -> Unit,
) {
    // The status is recomputed from `team` and the translator on each recomposition; only its
    // `complete`, `partial` and `missingItemLabels` values are read below.
    val st = myTtStatus(team, t)
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = when {
                // `complete` is checked before `partial`, so a status with both flags set shows as
                // fully configured. A status with neither flag set falls through to not
                // configured.
                st.complete -> t("teamManagement.fullyConfigured", "Vollst\u00e4ndig")
                st.partial -> t("teamManagement.partiallyConfigured", "Teilweise")
                else -> t("teamManagement.notConfigured", "Nicht konfiguriert")
            },
            fontWeight = FontWeight.SemiBold,
        )
        // Each missing item gets its own caption line with a bullet, and an empty list adds
        // nothing.
        st.missingItemLabels.forEach { Text("\u2022 $it", style = MaterialTheme.typography.caption) }
        // The refresh button exists only for a complete status, and it is also disabled while
        // busy.
        if (st.complete) {
            Button(onClick = onFetch, enabled = !busy) {
                Text(t("teamManagement.fetchGamesAndReports", "Daten aktualisieren"))
            }
        }

        // Setting `singleLine` to false lets a long pasted URL wrap instead of scrolling sideways.
        OutlinedTextField(
            value = url,
            onValueChange = onUrl,
            modifier = Modifier.fillMaxWidth(),
            singleLine = false,
            enabled = !busy,
            label = { Text(t("teamManagement.myTtUrl", "Mannschafts-URL (My-TT)")) },
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // `isNotBlank` also disables parsing for a URL that holds only whitespace, such as "
            // ".
            TextButton(onClick = onParse, enabled = !busy && url.isNotBlank()) { Text(t("teamManagement.parseUrl", "URL auslesen")) }
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // `checked` mirrors `createLeague` from the caller, so the switch visibly flips only
            // after `onCreateLeague` leads to a new value being passed in.
            Switch(checked = createLeague, onCheckedChange = onCreateLeague); Text(t("mobile.teamMyTtCreateLeague", "Liga anlegen falls n\u00f6tig"))
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Switch(checked = createSeason, onCheckedChange = onCreateSeason); Text(t("mobile.teamMyTtCreateSeason", "Saison anlegen falls n\u00f6tig"))
        }
        // Like parsing, this button depends only on the team URL and not on the league URL.
        Button(onClick = onConfigureTeam, enabled = !busy && url.isNotBlank()) {
            Text(t("teamManagement.configureTeam", "Mannschaft konfigurieren"))
        }

        Spacer(Modifier.height(16.dp))
        Text(
            t("mobile.teamMyTtLeagueUrlTitle", "Tabellen-URL (Liga)"),
            fontWeight = FontWeight.Medium,
        )
        // The field has no label of its own; the bold title text above it serves as its heading.
        OutlinedTextField(
            value = leagueUrl,
            onValueChange = onLeagueUrl,
            modifier = Modifier.fillMaxWidth(),
            enabled = !busy,
        )
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // This season flag is separate from `createSeason` and belongs only to the league
            // configuration.
            Switch(checked = createSeasonLeague, onCheckedChange = onCreateSeasonLeague); Text(t("mobile.teamMyTtCreateSeasonLeague", "Saison anlegen (Liga)"))
        }
        // This button is enabled by the league URL alone, independent of whether a team URL is
        // entered.
        Button(onClick = onConfigureLeague, enabled = !busy && leagueUrl.isNotBlank()) {
            Text(t("mobile.teamMyTtConfigureLeague", "Liga konfigurieren"))
        }
        // Because the spinner is the last child, it appears below all the controls while busy.
        if (busy) CircularProgressIndicator()
    }
}
