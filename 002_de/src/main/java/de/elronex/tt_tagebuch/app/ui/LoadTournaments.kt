/*
 * Fetches a club's tournament summaries, returning any thrown exception as a failed Result instead
 * of propagating it.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentSummaryDto

suspend fun AppDependencies.loadTournaments(clubId: Int): Result<List<InternalTournamentSummaryDto>> =
    runCatching { tournamentsApi.listTournaments(clubId) }
