/*
 * Shows a scrollable dialog with a club's internal singles tournament rankings, filtered by
 * period, age band and gender scope. The filter choices live in remembered state. The band and
 * gender choices are turned into an age-class query string, and a launched effect refetches
 * whenever the club, the months or that string changes. Each response replaces the shown data and
 * the age-class options, and the first response with options after a reset selects every band. The
 * private helpers below derive band keys from the options, order and label them, and map the
 * selection back onto the option keys the server sent.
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

@Composable
fun InternalTournamentStatsDialog(
    clubId: Int,
    dependencies: AppDependencies,
    onDismiss: () -> Unit
) {
    val lang = LocalLanguageCode.current
    // Looks up the string for the current language code and falls back to the given German text.
    fun tr(key: String, fallback: String): String = MobileStrings.get(lang, key, fallback)

    // The period buttons below only offer 12, 6 and 3.
    var months by remember { mutableStateOf(12) }
    // "female" restricts the query to female age classes; any other value, including "all", also
    // takes the open ones.
    var genderScope by remember { mutableStateOf("all") }
    // Band keys are "adult" or a band number as text, the same form that allBandKeysFromOptions
    // and bandOptionsForUi produce.
    var selectedBandKeys by remember { mutableStateOf<Set<String>>(emptySet()) }
    // Stays false until a response with options has filled the band selection. A period change
    // sets it back, so the next response selects every band again.
    var bandsInitialized by remember { mutableStateOf(false) }
    var data by remember { mutableStateOf<InternalTournamentStatsDto?>(null) }
    var loading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var ageClassOptions by remember { mutableStateOf<List<InternalTournamentStatsAgeOption>>(emptyList()) }

    // Keyed on the last received ageClassOptions, so the query is rebuilt once a response brings
    // them, and a failed load, which clears data, keeps the query. Before the first response the
    // options are empty and the query is null.
    val ageClassKeysParam = remember(
        ageClassOptions,
        selectedBandKeys,
        genderScope
    ) {
        buildAgeClassKeysQuery(
            options = ageClassOptions,
            selectedBandKeys = selectedBandKeys,
            genderScope = genderScope
        )
    }

    // The effect restarts only when the computed string actually differs. After the first response
    // selects all bands, the selection usually maps back onto every option key, the query is null
    // again, and no second request follows. If some option keys cannot be reached from the bands,
    // for example no-class options, the full selection yields a comma list instead, and one more
    // request runs with it.
    LaunchedEffect(clubId, months, ageClassKeysParam) {
        loading = true
        error = null
        runCatching {
            dependencies.tournamentsApi.getInternalTournamentStats(clubId, months, ageClassKeysParam)
        }.onSuccess { response ->
            data = response
            // Storing the options feeds ageClassKeysParam, so a changed option list can itself
            // relaunch this effect.
            ageClassOptions = response.ageClassOptions
            // This runs only once per reset, so later responses keep the user's band choice
            // instead of selecting everything again.
            if (!bandsInitialized && response.ageClassOptions.isNotEmpty()) {
                selectedBandKeys = allBandKeysFromOptions(response.ageClassOptions)
                genderScope = "all"
                bandsInitialized = true
            }
        }.onFailure { e ->
            error = e.message ?: tr("mobile.loadingError", "Fehler beim Laden")
            // Clearing data hides the whole statistics section until a later load succeeds.
            data = null
        }
        // This is reached after both branches, so the spinner always stops and the period buttons
        // are enabled again.
        loading = false
    }

    val scrollState = rememberScrollState()
    // Copied into a local so the null check below can smart-cast the delegated state.
    val dto = data

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(tr("common.close", "Schließen"))
            }
        },
        title = { Text(tr("tournaments.internalStatsTitle", "Interne Turnier-Statistik (Einzel)")) },
        text = {
            Column(
                modifier = Modifier
                    .heightIn(max = 520.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each pair is a month count and its label. The buttons are disabled while a
                    // load runs, but the band and gender controls further down are not.
                    listOf(
                        12 to tr("tournaments.internalStatsLast12Months", "Letzte 12 Monate"),
                        6 to tr("tournaments.internalStatsLast6Months", "Letzte 6 Monate"),
                        3 to tr("tournaments.internalStatsLast3Months", "Letzte 3 Monate")
                    ).forEach { (m, label) ->
                        TextButton(
                            onClick = {
                                months = m
                                bandsInitialized = false
                                selectedBandKeys = emptySet()
                            },
                            enabled = !loading
                        ) {
                            Text(
                                text = if (months == m) "✓ $label" else label,
                                style = MaterialTheme.typography.caption,
                                fontWeight = if (months == m) FontWeight.Bold else FontWeight.Normal
                            )
                        }
                    }
                }
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.padding(16.dp).align(Alignment.CenterHorizontally))
                }
                if (error != null) {
                    Text(
                        text = error!!,
                        color = MaterialTheme.colors.error,
                        modifier = Modifier.padding(vertical = 8.dp)
                    )
                }
                // Only shown when data exists and no load is running, so the section disappears
                // during every refetch.
                if (dto != null && !loading) {
                    Text(
                        text = tr("tournaments.internalStatsTournamentsInPeriod", "{count} Turniere im Zeitraum.")
                            .replace("{count}", dto.tournamentCount.toString()),
                        style = MaterialTheme.typography.body2,
                        modifier = Modifier.padding(bottom = 6.dp)
                    )
                    Text(
                        text = tr(
                            "tournaments.internalStatsPointsExplain",
                            "Punkte: Gruppenplatz als % plus K.-o.-Bonus."
                        ),
                        style = MaterialTheme.typography.caption,
                        color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
                        modifier = Modifier.padding(bottom = 8.dp)
                    )

                    // Each row pairs a band key with one representative option. When none remain,
                    // the age and gender filters are hidden entirely.
                    val bandOptions = bandOptionsForUi(dto.ageClassOptions)
                    if (bandOptions.isNotEmpty()) {
                        Text(
                            text = tr("tournaments.internalStatsAgeFilter", "Altersklassen"),
                            fontWeight = FontWeight.SemiBold
                        )
                        Row(
                            modifier = Modifier.padding(vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Resets both filters, which usually turns the query back to null.
                            OutlinedButton(
                                onClick = {
                                    selectedBandKeys = allBandKeysFromOptions(dto.ageClassOptions)
                                    genderScope = "all"
                                }
                            ) {
                                Text(
                                    tr("tournaments.internalStatsAgeSelectAll", "Alle"),
                                    style = MaterialTheme.typography.caption
                                )
                            }
                            // With options present, an empty selection makes the query the empty
                            // string, not null.
                            OutlinedButton(
                                onClick = { selectedBandKeys = emptySet() }
                            ) {
                                Text(
                                    tr("tournaments.internalStatsAgeSelectNone", "Keine"),
                                    style = MaterialTheme.typography.caption
                                )
                            }
                        }
                        bandOptions.forEach { (key, option) ->
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Checkbox(
                                    checked = key in selectedBandKeys,
                                    onCheckedChange = { checked ->
                                        selectedBandKeys = if (checked) {
                                            // Adding or removing a key creates a new set, and the
                                            // new state value is what recomputes
                                            // ageClassKeysParam.
                                            selectedBandKeys + key
                                        } else {
                                            selectedBandKeys - key
                                        }
                                    }
                                )
                                Text(formatBandLabel(option) { k, f -> tr(k, f) })
                            }
                        }
                        Text(
                            text = tr("tournaments.internalStatsFilterGenderColumn", "Geschlecht"),
                            fontWeight = FontWeight.SemiBold,
                            modifier = Modifier.padding(top = 8.dp)
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            // Only "all" and "female" can be chosen here. The open classes are
                            // never selected on their own.
                            TextButton(
                                onClick = { genderScope = "all" }
                            ) {
                                val label = tr("tournaments.internalStatsGenderScopeAll", "Alle")
                                Text(
                                    text = if (genderScope == "all") "✓ $label" else label,
                                    style = MaterialTheme.typography.caption
                                )
                            }
                            TextButton(
                                onClick = { genderScope = "female" }
                            ) {
                                val label = tr("tournaments.internalStatsGenderScopeGirls", "Mädchen/Frauen")
                                Text(
                                    text = if (genderScope == "female") "✓ $label" else label,
                                    style = MaterialTheme.typography.caption
                                )
                            }
                        }
                        Divider(modifier = Modifier.padding(vertical = 8.dp))
                    }

                    Text(
                        text = tr("tournaments.internalStatsAbsoluteRank", "Absolut"),
                        fontWeight = FontWeight.SemiBold
                    )
                    if (dto.absoluteRanking.isEmpty()) {
                        Text(tr("tournaments.internalStatsEmpty", "Keine Daten"), style = MaterialTheme.typography.caption)
                    } else {
                        // Only the first 40 rows are shown, numbered by their position in the list
                        // from 1.
                        dto.absoluteRanking.take(40).forEachIndexed { index, row ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 3.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The trim only strips the ends. A missing last name gives "1.
                                // Anna" without a trailing space, but a missing first name still
                                // leaves a double space after the number.
                                Text("${index + 1}. ${row.firstName.orEmpty()} ${row.lastName.orEmpty()}".trim(), modifier = Modifier.weight(1f))
                                Text(
                                    text = row.totalPoints?.let { String.format("%.2f", it) } ?: "–",
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(12.dp))

                    Text(
                        text = tr("tournaments.internalStatsAverageRank", "Ø pro Turnier"),
                        fontWeight = FontWeight.SemiBold
                    )
                    if (dto.averageRanking.isEmpty()) {
                        Text(tr("tournaments.internalStatsEmpty", "Keine Daten"), style = MaterialTheme.typography.caption)
                    } else {
                        dto.averageRanking.take(40).forEachIndexed { index, row ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 3.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.Top
                            ) {
                                Text("${index + 1}. ${row.firstName.orEmpty()} ${row.lastName.orEmpty()}".trim(), modifier = Modifier.weight(1f))
                                Text(
                                    text = row.averagePoints?.toString() ?: "–",
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}

/**
 * Produces the same keys as bandOptionsForUi, so "select all" checks every shown checkbox. Options
 * flagged as no-class are skipped, and a non-adult option without bandNum yields no key.
 */
private fun allBandKeysFromOptions(options: List<InternalTournamentStatsAgeOption>): Set<String> =
    options.filter { it.isNoClass != true }
        .mapNotNull { option -> if (option.band == "adult") "adult" else option.bandNum?.toString() }
        .toSet()

/**
 * Adult is given 1000 so it sorts after the numbered bands. A missing bandNum counts as 0 and
 * sorts first.
 */
private fun bandSortKey(option: InternalTournamentStatsAgeOption): Int =
    if (option.band == "adult") 1000 else option.bandNum ?: 0

private fun bandOptionsForUi(
    options: List<InternalTournamentStatsAgeOption>
): List<Pair<String, InternalTournamentStatsAgeOption>> =
    options
        .filter { it.isNoClass != true }
        .mapNotNull { option ->
            val key = if (option.band == "adult") "adult" else option.bandNum?.toString() ?: return@mapNotNull null
            key to option
        }
        .distinctBy { (key, _) -> key }
        .sortedBy { (_, option) -> bandSortKey(option) }

/**
 * Expands each selected band into "tt|<band>|<gender>" keys and keeps only those present among the
 * option keys. For example, band "12" with scope "all" gives tt|12|female and tt|12|open. If only
 * the female key exists, only that key is kept.
 */
private fun effectiveAgeClassKeys(
    options: List<InternalTournamentStatsAgeOption>,
    selectedBandKeys: Set<String>,
    genderScope: String
): List<String> {
    // Only option keys matter here. The no-class filter applied to the bands does not apply to
    // this set.
    val availableKeys = options.map { it.key }.toSet()
    val genderParts = when (genderScope) {
        "female" -> listOf("female")
        else -> listOf("female", "open")
    }
    return selectedBandKeys.flatMap { bandKey ->
        genderParts.mapNotNull { genderPart ->
            val ageClassKey = if (bandKey == "adult") {
                "tt|adult|$genderPart"
            } else {
                "tt|$bandKey|$genderPart"
            }
            // Drops combinations the response did not offer, so a band without an open class
            // contributes only its female key.
            ageClassKey.takeIf { it in availableKeys }
        }
    }
}

/**
 * Returns null when there are no options yet or the selection covers every option key, which means
 * no filter. It returns the empty string when nothing matches, and otherwise the matching keys
 * joined by commas.
 */
private fun buildAgeClassKeysQuery(
    options: List<InternalTournamentStatsAgeOption>,
    selectedBandKeys: Set<String>,
    genderScope: String
): String? {
    if (options.isEmpty()) return null
    val allKeys = options.map { it.key }.toSet()
    // The set keeps insertion order, so the joined list follows the order of the selected bands
    // and then female before open.
    val effectiveKeys = effectiveAgeClassKeys(options, selectedBandKeys, genderScope).toSet()
    if (effectiveKeys.isEmpty()) return ""
    // Any option key that cannot come from a band, such as a no-class key, keeps this from
    // matching, so a full selection still yields an explicit list.
    if (effectiveKeys == allKeys) return null
    return effectiveKeys.joinToString(",")
}

/**
 * Youth bands with a number show as "J" plus the number, for example "J15", and adult shows the
 * translated label. Anything else shows its number, or nothing when the number is missing.
 */
private fun formatBandLabel(option: InternalTournamentStatsAgeOption, tr: (String, String) -> String): String =
    when {
        option.band == "youth" && option.bandNum != null -> "J${option.bandNum}"
        option.band == "adult" -> tr("tournaments.internalStatsTtAdult", "Erwachsene")
        else -> option.bandNum?.toString().orEmpty()
    }
