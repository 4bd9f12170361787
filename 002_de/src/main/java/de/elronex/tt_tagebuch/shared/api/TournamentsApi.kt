package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentStatsDto
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentSummaryDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

/**
 * Tournament requests: listing the tournaments of a club, loading one tournament,
 * and loading the internal statistics.
 */
class TournamentsApi(
	private val client: AuthedHttpClient
) {
	suspend fun listTournaments(clubId: Int, type: String? = null): List<InternalTournamentSummaryDto> =
		client.http.get("/api/tournament/$clubId") {
			// A null or blank type leaves out the "type" parameter entirely, so an empty or
			// whitespace-only value is never sent.
			if (!type.isNullOrBlank()) parameter("type", type)
		}.body()

	suspend fun getTournament(clubId: Int, tournamentId: Int): InternalTournamentDetailDto {
		val res: InternalTournamentDetailDto = client.http.get("/api/tournament/$clubId/$tournamentId")
			.body()
		try {
			println("[TournamentsApi] getTournament -> numberOfTables: \${result.numberOfTables}")
		} catch (_: Throwable) {
			// ignore logging failures
		}
		return res
	}

	suspend fun getInternalTournamentStats(clubId: Int, months: Int, ageClassKeys: String?): InternalTournamentStatsDto =
		client.http.get("/api/tournament/internal-stats/$clubId") {
			// The months parameter is always sent.
			parameter("months", months)
			// Only null leaves out "ageClassKeys"; unlike the type filter above, an empty or blank
			// string is still sent as given.
			if (ageClassKeys != null) parameter("ageClassKeys", ageClassKeys)
		}.body()
}
