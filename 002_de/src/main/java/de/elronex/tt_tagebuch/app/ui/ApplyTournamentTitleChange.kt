/*
 * Renames an official tournament: it sends the new title on the IO dispatcher, then reloads the
 * club's tournament list and, if this tournament is selected, its parsed view. Any failure is
 * passed to showInfo with the translated error heading.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedTournamentEnvelopeDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyTournamentTitleChange(
    newTitle: String,
    t: OfficialTournamentListRowDto,
    dependencies: AppDependencies,
    clubId: Int,
    selectedTournamentId: Int?,
    reloadParsed: suspend () -> OfficialParsedTournamentEnvelopeDto,
    showInfo: (String, String) -> Unit,
    tr: (String, String) -> String,
) {
    val previous = t.title?.trim().orEmpty()
    // Compares against the trimmed old title, so a null old title equals an empty new title, and
    // no request is sent.
    if (newTitle == previous) return
    runCatching {
        withContext(Dispatchers.IO) {
            patchOfficialTournamentTitle(dependencies, clubId, t, newTitle)
        }
        dependencies.officialTournamentsReadManager.load(clubId)
        if (selectedTournamentId == t.id) {
            reloadParsed()
        }
    }.onFailure {
        showInfo(tr("common.error", "Fehler"), it.message ?: "")
    }
}
