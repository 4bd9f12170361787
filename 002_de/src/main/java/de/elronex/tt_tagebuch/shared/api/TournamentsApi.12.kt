package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.TournamentAdvanceStageBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentUpsertStagesBody

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

import kotlinx.serialization.json.JsonElement

/**
 * Every call returns the response as an untyped JsonElement, so callers must read its fields
 * themselves.
 */
class TournamentsApi(
  private val client: AuthedHttpClient,
) {
  suspend fun upsertStages(body: TournamentUpsertStagesBody): JsonElement =
    client.http.put("/api/tournament/stages") { setBody(body) }.body()

  suspend fun advanceStage(body: TournamentAdvanceStageBody): JsonElement =
    client.http.post("/api/tournament/stages/advance") { setBody(body) }.body()

  /**
   * The ids are Ints, so putting them straight into the path needs no URL escaping.
   */
  suspend fun listPairings(clubId: Int, tournamentId: Int, classId: Int): JsonElement =
    client.http.get("/api/tournament/pairings/$clubId/$tournamentId/$classId").body()
}
