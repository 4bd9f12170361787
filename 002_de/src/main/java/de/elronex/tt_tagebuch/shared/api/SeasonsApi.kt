package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.SeasonDto
import io.ktor.client.call.body
import io.ktor.client.request.get

/**
 * Saisons — GET `/api/seasons` und `/api/seasons/current`.
 */
class SeasonsApi(private val client: AuthedHttpClient) {

    /**
     * Liefert alle Saisons.
     */
    suspend fun listSeasons(): List<SeasonDto> =
        client.http.get("/api/seasons").body()

    /**
     * Liefert die aktuelle Saison.
     */
    suspend fun getCurrentSeason(): SeasonDto =
        client.http.get("/api/seasons/current").body()
}
