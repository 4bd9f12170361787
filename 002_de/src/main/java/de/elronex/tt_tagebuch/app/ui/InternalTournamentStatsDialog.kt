/*
 * Shows a club's internal singles tournament statistics in a dialog, with filters for period, age
 * band and gender. The filter state lives in remembered Compose state. The private helpers turn
 * the server's age-class options into band checkboxes and into an age-class key string. That
 * string, together with club and months, keys a LaunchedEffect that reloads the stats. The first
 * successful load that returns options selects every band, changing the period resets that, and
 * results show as an absolute ranking and a per-tournament average ranking, each capped at 40
 * rows.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentStatsAgeOption
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentStatsDto
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

/**
 * Collects the distinct band keys of the options: "adult" for adult options, otherwise the band
 * number as text. The result keeps first-seen order, so options for 12-female, 12-open and adult
 * give {"12", "adult"}.
 */
private fun allBandKeysFromOptions(options: List<InternalTournamentStatsAgeOption>): Set<String> {
    val out = mutableSetOf<String>()
    val seen = mutableSetOf<String>()
    for (o in options) {
        // isNoClass is nullable, so only an explicit true skips the option.
        if (o.isNoClass == true) continue
        // The continue inside the when skips a non-adult option without a band number entirely.
        val bk = when {
            o.band == "adult" -> "adult"
            else -> o.bandNum?.toString() ?: continue
        }
        if (seen.add(bk)) out.add(bk)
    }
    return out
}

/**
 * Expands the selected band keys into full age-class keys of the form "tt|<band>|<gender>" and
 * keeps only keys the server listed. Example: bands {"12"} with scope "all" try "tt|12|female" and
 * "tt|12|open"; if the options hold only "tt|12|open", the result is just that key.
 */
private fun effectiveAgeClassKeys(
    options: List<InternalTournamentStatsAgeOption>,
    selectedBandKeys: Set<String>,
    genderScope: String,
): List<String> {
    val valid = options.map { it.key }.toSet()
    // Scope "female" asks for female classes only; any other scope, including "all", covers both
    // female and open classes.
    val genderModes = if (genderScope == "female") listOf("female") else listOf("female", "open")
    val out = mutableListOf<String>()
    for (bk in selectedBandKeys) {
        for (g in genderModes) {
            val key = if (bk == "adult") "tt|adult|$g" else "tt|$bk|$g"
            if (valid.contains(key)) out.add(key)
        }
    }
    return out
}

/**
 * Returns the filter value sent with the request: null means no filter, an empty string means a
 * selection that matches nothing, and anything else is a comma-separated key list.
 */
private fun buildAgeClassKeysQuery(
    options: List<InternalTournamentStatsAgeOption>,
    selectedBandKeys: Set<String>,
    genderScope: String,
): String? {
    // With no options known yet (before the first successful load), no filter is sent.
    if (options.isEmpty()) return null
    val allKeys = options.map { it.key }.toSet()
    val effective = effectiveAgeClassKeys(options, selectedBandKeys, genderScope).toSet()
    // An empty band selection, or bands whose keys the server did not list, gives "" rather than
    // null, so it is never read as "everything".
    if (effective.isEmpty()) return ""
    // A selection covering every listed key drops the filter. Keys of no-class options are in
    // allKeys but are never built from bands, so when such an option is present, a full band
    // selection still yields an explicit list.
    if (effective == allKeys) return null
    return effective.joinToString(",")
}

/**
 * Picks one option per band for the checkbox list, the first one seen. It skips the same options
 * as allBandKeysFromOptions, so every checkbox key is one that function can return.
 */
private fun bandOptionsForUi(options: List<InternalTournamentStatsAgeOption>): List<Pair<String, InternalTournamentStatsAgeOption>> {
    val byKey = mutableMapOf<String, InternalTournamentStatsAgeOption>()
    for (o in options) {
        if (o.isNoClass == true) continue
        val bandKey = if (o.band == "adult") "adult" else (o.bandNum?.toString() ?: continue)
        if (!byKey.containsKey(bandKey)) byKey[bandKey] = o
    }
    // Youth bands ascending by number, adults last
    return byKey.entries
        .sortedBy { (_, option) -> if (option.band == "adult") 1000 else (option.bandNum ?: 0) }
        .map { it.key to it.value }
}

/**
 * Builds the checkbox label: a youth band with a number reads "J" plus the number (band 13 gives
 * "J13"), adults get the translated word, and any other option shows its number or nothing.
 */
private fun formatBandLabel(o: InternalTournamentStatsAgeOption, tr: (String, String) -> String): String =
    when {
        o.band == "youth" && o.bandNum != null -> "J${o.bandNum}"
        o.band == "adult" -> tr("tournaments.internalStatsTtAdult", "Erwachsene")
        else -> o.bandNum?.toString() ?: ""
    }

/**
 * Holds all filter and result state for one club; the close button and a dismiss request from
 * outside both call onDismiss.
 */
@Composable
fun InternalTournamentStatsDialog(
    clubId: Int,
    dependencies: AppDependencies,
    onDismiss: () -> Unit,
) {
    val languageCode = LocalLanguageCode.current
    // Local translator, also passed to formatBandLabel as ::tr; each call supplies the current
    // language code and a German fallback text.
    fun tr(key: String, fallback: String): String = MobileStrings.get(languageCode, key, fallback)

    // The default of 12 matches the first period button.
    var months by remember { mutableStateOf(12) }
    var genderScope by remember { mutableStateOf("all") }
    var selectedBandKeys by remember { mutableStateOf(setOf<String>()) }
    // Stays false until a load returns options; while it is false, the next successful load
    // replaces the band and gender selection with all bands and "all".
    var bandsInitialized by remember { mutableStateOf(false) }
    var stats by remember { mutableStateOf<InternalTournamentStatsDto?>(null) }
    // Starts true so the spinner shows before the first load's effect has run.
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    // Last received options; a failed load leaves them in place, so the filter string can still be
    // built.
    var ageClassOptions by remember { mutableStateOf(listOf<InternalTournamentStatsAgeOption>()) }

    // This is recomputed after every successful load because the received options are a key; a
    // failed load clears stats but keeps them. The effect below restarts only if the resulting
    // string differs, so re-deriving the same query does not cause a second fetch.
    val ageClassKeysQuery = remember(ageClassOptions, selectedBandKeys, genderScope) {
        buildAgeClassKeysQuery(
            options = ageClassOptions,
            selectedBandKeys = selectedBandKeys,
            genderScope = genderScope,
        )
    }

    // Any change of club, period or filter string restarts this effect; Compose cancels the
    // previous load before starting the new one.
    LaunchedEffect(clubId, months, ageClassKeysQuery) {
        loading = true
        error = null
        // Any exception from the request ends up in onFailure instead of propagating out of the
        // effect.
        val result = runCatching {
            dependencies.tournamentsApi.getInternalTournamentStats(clubId, months, ageClassKeysQuery)
        }
        result.onSuccess { loaded ->
            stats = loaded
            ageClassOptions = loaded.ageClassOptions
            // Selecting all bands here restarts the effect only if the resulting filter string
            // differs from the one just used. On the very first load both are null, so no second
            // request follows.
            if (!bandsInitialized && loaded.ageClassOptions.isNotEmpty()) {
                selectedBandKeys = allBandKeysFromOptions(loaded.ageClassOptions)
                genderScope = "all"
                bandsInitialized = true
            }
        }.onFailure { e ->
            error = e.message ?: tr("mobile.loadingError", "Fehler beim Laden")
            // Clearing stats hides the filters and rankings until a later load succeeds.
            stats = null
        }
        loading = false
    }

    val scroll = rememberScrollState()
    // Local copy so the nullable state can be smart-cast in the checks below.
    val s = stats

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(tr("common.close", "Schließen")) }
        },
        title = { Text(tr("tournaments.internalStatsTitle", "Interne Turnier-Statistik (Einzel)")) },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 520.dp)
                    .verticalScroll(scroll),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each period button sets months, clears the band selection and marks bands
                    // uninitialized. With options known, the empty selection turns the query into
                    // "", so period and query change together and start one load. That load's
                    // success re-selects all bands, which changes the query again and can start a
                    // second load. All period buttons are disabled while loading.
                    listOf(
                        12 to tr("tournaments.internalStatsLast12Months", "Letzte 12 Monate"),
                        6 to tr("tournaments.internalStatsLast6Months", "Letzte 6 Monate"),
                        3 to tr("tournaments.internalStatsLast3Months", "Letzte 3 Monate"),
                    ).forEach { (m, fullLabel) ->
                        TextButton(
                            onClick = {
                                months = m
                                bandsInitialized = false
                                selectedBandKeys = emptySet()
                            },
                            enabled = !loading,
                        ) {
                            // The active period is marked with a check and bold text.
                            Text(
                                if (months == m) "✓ $fullLabel" else fullLabel,
                                style = MaterialTheme.typography.caption,
                                fontWeight = if (months == m) FontWeight.Bold else FontWeight.Normal,
                            )
                        }
                    }
                }

                if (loading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(16.dp)
                            .align(Alignment.CenterHorizontally),
                    )
                }

                error?.let {
                    Text(
                        it,
                        modifier = Modifier.padding(vertical = 8.dp),
                        color = MaterialTheme.colors.error,
                    )
                }

                // Filters and rankings appear only for loaded stats with no load running, so they
                // disappear during every reload.
                if (s != null && !loading) {
                    Text(
                        tr("tournaments.internalStatsTournamentsInPeriod", "{count} Turniere im Zeitraum.")
                            .replace("{count}", "${s.tournamentCount}"),
                        modifier = Modifier.padding(bottom = 6.dp),
                        style = MaterialTheme.typography.body2,
                    )
                    Text(
                        tr("tournaments.internalStatsPointsExplain", "Punkte: Gruppenplatz als % plus K.-o.-Bonus."),
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
                        style = MaterialTheme.typography.caption,
                    )

                    // Checkboxes come from the displayed stats' options; after a success these are
                    // the same list as ageClassOptions, because both are set from one response.
                    val bandOptions = bandOptionsForUi(s.ageClassOptions)
                    if (bandOptions.isNotEmpty()) {
                        Text(
                            tr("tournaments.internalStatsAgeFilter", "Altersklassen"),
                            fontWeight = FontWeight.SemiBold,
                        )
                        Row(
                            modifier = Modifier.padding(vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // "Alle" also resets the gender scope to "all", while "Keine" clears
                            // only the bands.
                            OutlinedButton(onClick = {
                                selectedBandKeys = allBandKeysFromOptions(s.ageClassOptions)
                                genderScope = "all"
                            }) {
                                Text(tr("tournaments.internalStatsAgeSelectAll", "Alle"), style = MaterialTheme.typography.caption)
                            }
                            // An empty selection makes the query "" and triggers a reload.
                            OutlinedButton(onClick = { selectedBandKeys = emptySet() }) {
                                Text(tr("tournaments.internalStatsAgeSelectNone", "Keine"), style = MaterialTheme.typography.caption)
                            }
                        }
                        bandOptions.forEach { (key, option) ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Toggling builds a new set, which recomputes the remembered
                                // query; a reload happens only if the resulting string changes.
                                Checkbox(
                                    checked = selectedBandKeys.contains(key),
                                    onCheckedChange = { checked ->
                                        selectedBandKeys = if (checked) selectedBandKeys + key else selectedBandKeys - key
                                    },
                                )
                                Text(formatBandLabel(option, ::tr))
                            }
                        }
                        Text(
                            tr("tournaments.internalStatsFilterGenderColumn", "Geschlecht"),
                            modifier = Modifier.padding(top = 8.dp),
                            fontWeight = FontWeight.SemiBold,
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Returns to female plus open classes for every selected band.
                            TextButton(onClick = { genderScope = "all" }) {
                                Text(
                                    if (genderScope == "all") {
                                        "✓ ${tr("tournaments.internalStatsGenderScopeAll", "Alle")}"
                                    } else {
                                        tr("tournaments.internalStatsGenderScopeAll", "Alle")
                                    },
                                    style = MaterialTheme.typography.caption,
                                )
                            }
                            // Narrows every selected band to its female class; bands without a
                            // listed female class then drop out of the filter.
                            TextButton(onClick = { genderScope = "female" }) {
                                Text(
                                    if (genderScope == "female") {
                                        "✓ ${tr("tournaments.internalStatsGenderScopeGirls", "Mädchen/Frauen")}"
                                    } else {
                                        tr("tournaments.internalStatsGenderScopeGirls", "Mädchen/Frauen")
                                    },
                                    style = MaterialTheme.typography.caption,
                                )
                            }
                        }
                        Divider(modifier = Modifier.padding(vertical = 8.dp))
                    }

                    Text(tr("tournaments.internalStatsAbsoluteRank", "Absolut"), fontWeight = FontWeight.SemiBold)
                    if (s.absoluteRanking.isEmpty()) {
                        Text(tr("tournaments.internalStatsEmpty", "Keine Daten"), style = MaterialTheme.typography.caption)
                    } else {
                        // Shows only the first 40 rows, and each rank number is the row's list
                        // position.
                        s.absoluteRanking.take(40).forEachIndexed { i, row ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 3.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                // trim removes the stray space left when the first or last name is
                                // missing.
                                Text("${i + 1}. ${row.firstName.orEmpty()} ${row.lastName.orEmpty()}".trim(), modifier = Modifier.weight(1f))
                                // Total points are shown with two decimals in the default locale's
                                // number format, or a dash when missing.
                                Text(
                                    row.totalPoints?.let { "%.2f".format(it) } ?: "–",
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }

                    Spacer(Modifier.height(12.dp))
                    Text(tr("tournaments.internalStatsAverageRank", "Ø pro Turnier"), fontWeight = FontWeight.SemiBold)
                    if (s.averageRanking.isEmpty()) {
                        Text(tr("tournaments.internalStatsEmpty", "Keine Daten"), style = MaterialTheme.typography.caption)
                    } else {
                        s.averageRanking.take(40).forEachIndexed { i, row ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 3.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top,
                            ) {
                                Text("${i + 1}. ${row.firstName.orEmpty()} ${row.lastName.orEmpty()}".trim(), modifier = Modifier.weight(1f))
                                // Average points are printed with toString, without rounding, or a
                                // dash when missing.
                                Text(row.averagePoints?.toString() ?: "–", fontWeight = FontWeight.Medium)
                            }
                        }
                    }
                }
            }
        },
    )
}
