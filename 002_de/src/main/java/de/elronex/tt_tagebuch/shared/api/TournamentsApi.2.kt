package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AddMiniChampionshipBody
import de.elronex.tt_tagebuch.shared.api.models.AddStandardTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

/**
 * Each call posts its body to a relative path and decodes the reply as
 * InternalTournamentDetailDto; no status is checked here.
 */
class TournamentsApi(private val client: AuthedHttpClient) {
    suspend fun addStandardTournament(body: AddStandardTournamentBody): InternalTournamentDetailDto {
        val resp = client.http.post("/api/tournament") { setBody(body) }
        return resp.body()
    }

    suspend fun addMiniChampionship(body: AddMiniChampionshipBody): InternalTournamentDetailDto {
        // Mini championships use their own endpoint but return the same detail type as standard
        // tournaments.
        val resp = client.http.post("/api/tournament/mini") { setBody(body) }
        return resp.body()
    }

}
