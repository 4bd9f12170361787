/*
 * Exposes the backend's tournament endpoints as suspend functions that each send one HTTP request
 * through the Ktor client held in AuthedHttpClient.http. Ids travel as path segments, as query
 * parameters or inside a typed request body passed to setBody. Where a return type is declared,
 * Ktor's body() decodes the response into it: a typed DTO, or a raw JsonElement for groups, stages
 * and pairings that callers must parse themselves. Functions returning Unit never read the
 * response. The class keeps no state beyond the client, so its calls share nothing and depend on
 * no call order within this class.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AddExternalTournamentParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.AddMiniChampionshipBody
import de.elronex.tt_tagebuch.shared.api.models.AddStandardTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.AddTournamentClassBody
import de.elronex.tt_tagebuch.shared.api.models.AssignParticipantToGroupBody
import de.elronex.tt_tagebuch.shared.api.models.ClubTournamentSummaryDto
import de.elronex.tt_tagebuch.shared.api.models.CreateTournamentPairingBody
import de.elronex.tt_tagebuch.shared.api.models.DistributeTablesResponseDto
import de.elronex.tt_tagebuch.shared.api.models.GaveUpFlagBody
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentStatsDto
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentSummaryDto
import de.elronex.tt_tagebuch.shared.api.models.MergeTournamentPoolBody
import de.elronex.tt_tagebuch.shared.api.models.RemoveExternalTournamentParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.ResetTournamentPoolBody
import de.elronex.tt_tagebuch.shared.api.models.SeededFlagBody
import de.elronex.tt_tagebuch.shared.api.models.SetTournamentModusBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentAddInternalParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentAddMatchResultBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentAdvanceStageBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentCleanupOrphanedBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentClubTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupMatchesBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupsPerClassBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteKnockoutBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentDeleteMatchResultBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentExternalParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentFinishMatchBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetExternalParticipantsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentGetParticipantsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentManualAssignGroupsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchActiveBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentMatchTableBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentParticipantRowDto
import de.elronex.tt_tagebuch.shared.api.models.TournamentRemoveInternalParticipantBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentReopenMatchBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentStartKnockoutBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentUpsertStagesBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateParticipantClassBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentClassBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentMetaBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentPairingBody

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

import kotlinx.serialization.json.JsonElement

/**
 * Tournament requests: listing the tournaments of a club, loading one tournament,
 * and loading the internal statistics.
 */
class TournamentsApi(
	private val client: AuthedHttpClient
) {
	/**
	 * The explicit return type is what tells body() to decode the response as a list of
	 * InternalTournamentSummaryDto.
	 */
	suspend fun listTournaments(clubId: Int, type: String? = null): List<InternalTournamentSummaryDto> =
		client.http.get("/api/tournament/$clubId") {
			// The filter is sent only when it contains a non-whitespace character: null, "" and "
			// " all fetch the unfiltered list, while a value such as "x" becomes ?type=x.
			if (!type.isNullOrBlank()) parameter("type", type)
		}.body()

	/**
	 * Decodes the detail DTO first, then logs its numberOfTables to standard output and returns
	 * the same object unchanged.
	 */
	suspend fun getTournament(clubId: Int, tournamentId: Int): InternalTournamentDetailDto {
		val res: InternalTournamentDetailDto = client.http.get("/api/tournament/$clubId/$tournamentId")
			.body()
		// The try guards only the print, so a failure while writing the log line cannot discard a
		// tournament that was already loaded; errors from the request itself lie outside it and
		// still propagate.
		try {
			println("[TournamentsApi] getTournament -> numberOfTables: ${res.numberOfTables}")
		} catch (_: Throwable) {
			// ignore logging failures
		}
		return res
	}

	/**
	 * months is always sent as a query parameter.
	 */
	suspend fun getInternalTournamentStats(clubId: Int, months: Int, ageClassKeys: String?): InternalTournamentStatsDto =
		client.http.get("/api/tournament/internal-stats/$clubId") {
			parameter("months", months)
			// Only null leaves ageClassKeys out, so unlike the type filter in listTournaments an
			// empty string is still sent as an empty ageClassKeys value.
			if (ageClassKeys != null) parameter("ageClassKeys", ageClassKeys)
		}.body()

    /**
     * Creates a tournament by POSTing the body to the collection path and decodes the created
     * tournament as the same DTO that getTournament returns.
     */
    suspend fun addStandardTournament(body: AddStandardTournamentBody): InternalTournamentDetailDto {
        val resp = client.http.post("/api/tournament") { setBody(body) }
        return resp.body()
    }

    /**
     * Same flow as addStandardTournament on the /mini path, so both kinds of creation yield an
     * InternalTournamentDetailDto.
     */
    suspend fun addMiniChampionship(body: AddMiniChampionshipBody): InternalTournamentDetailDto {
        val resp = client.http.post("/api/tournament/mini") { setBody(body) }
        return resp.body()
    }


    /** Update tournament metadata (PUT /api/tournament/:clubId/:tournamentId). */
    suspend fun updateTournament(
        clubId: Int,
        tournamentId: Int,
        body: UpdateTournamentMetaBody,
    ): InternalTournamentDetailDto {
        // Prints the whole body via its toString before sending it; any failure there is
        // swallowed, so the update still goes out.
        try {
            println("[TournamentsApi] updateTournament body: $body")
        } catch (e: Throwable) { }
        // The response of the PUT is decoded into a tournament detail, so callers get the server's
        // version without a separate getTournament.
        return client.http
            .put("/api/tournament/$clubId/$tournamentId") {
                setBody(body)
            }
            .body()
    }

    /**
     * Spielmodus setzen (`POST /api/tournament/modus`).
     */
    suspend fun setModus(body: SetTournamentModusBody) {
        // The response is not read, so callers learn nothing from the server here and must reload
        // any data they display.
        client.http.post("/api/tournament/modus") {
            setBody(body)
        }
    }

    /**
     * Legt leere Gruppen an (`PUT /api/tournament/groups`); die Antwort wird
     * nicht ausgewertet.
     */
    suspend fun createEmptyGroups(body: TournamentCreateGroupsBody) {
        // Uses PUT on /groups, the same path that fillGroups reaches with POST, so the HTTP verb
        // alone selects which server action runs.
        client.http.put("/api/tournament/groups") {
            setBody(body)
        }
    }

    /**
     * Legt Gruppen pro Klasse an (`POST /api/tournament/groups/create`); die
     * Antwort wird nicht ausgewertet.
     */
    suspend fun createGroupsPerClass(body: TournamentCreateGroupsPerClassBody) {
        client.http.post("/api/tournament/groups/create") {
            setBody(body)
        }
    }


    /**
     * The request carries no club or tournament id, unlike the other listings here.
     */
    suspend fun listClubTournaments(): List<ClubTournamentSummaryDto> =
        client.http.get("/api/tournament/club-tournaments").body()

    /**
     * The POST on /groups decodes participant rows from the reply, while createEmptyGroups' PUT on
     * that path reads nothing back.
     */
    suspend fun fillGroups(body: TournamentClubTournamentBody): List<TournamentParticipantRowDto> =
        client.http.post("/api/tournament/groups") { setBody(body) }.body()

    /**
     * The response is not read; the reset and cleanup calls below likewise POST and return
     * nothing.
     */
    suspend fun createGroupMatches(body: TournamentCreateGroupMatchesBody) {
        client.http.post("/api/tournament/matches/create") { setBody(body) }
    }

    /**
     * resetGroups, resetMatches, fillGroups and distributeTables all take
     * TournamentClubTournamentBody, so one body instance can be reused across these calls.
     */
    suspend fun resetGroups(body: TournamentClubTournamentBody) {
        client.http.post("/api/tournament/groups/reset") { setBody(body) }
    }

    suspend fun resetMatches(body: TournamentClubTournamentBody) {
        client.http.post("/api/tournament/matches/reset") { setBody(body) }
    }

    suspend fun cleanupOrphanedMatches(body: TournamentCleanupOrphanedBody) {
        client.http.post("/api/tournament/matches/cleanup-orphaned") { setBody(body) }
    }

    // Suspend calls that distribute tournament matches, fetch tournament groups and
    // assign groups manually, each sending its request through the authenticated HTTP client.
    suspend fun distributeTables(body: TournamentClubTournamentBody): DistributeTablesResponseDto =
        client.http.post("/api/tournament/matches/distribute") { setBody(body) }.body()

    /**
     * Ids go as query parameters (?clubId=…&tournamentId=…) rather than in the path, and the
     * result stays a raw JsonElement.
     */
    suspend fun getGroups(clubId: Int, tournamentId: Int): JsonElement =
        client.http.get("/api/tournament/groups") {
            parameter("clubId", clubId)
            parameter("tournamentId", tournamentId)
        }.body()

    /**
     * The server's reply is again returned as untyped JSON for the caller to interpret.
     */
    suspend fun manualAssignGroups(body: TournamentManualAssignGroupsBody): JsonElement =
        client.http.post("/api/tournament/groups/manual") { setBody(body) }.body()


    /**
     * The assignment travels entirely in the body of the PUT; the response is not read.
     */
    suspend fun assignParticipantToGroup(body: AssignParticipantToGroupBody) {
        client.http.put("/api/tournament/participant/group") {
            setBody(body)
        }
    }

    /**
     * Merging and resetting pools are both POSTs whose responses are not read.
     */
    suspend fun mergeClassesIntoPool(body: MergeTournamentPoolBody) {
        client.http.post("/api/tournament/pools/merge") {
            setBody(body)
        }
    }

    suspend fun resetPool(body: ResetTournamentPoolBody) {
        client.http.post("/api/tournament/pools/reset") {
            setBody(body)
        }
    }

    /**
     * Here the ids are path segments, and each element of the reply is decoded as a
     * TournamentClassDto.
     */
    suspend fun listTournamentClasses(clubId: Int, tournamentId: Int): List<TournamentClassDto> =
        client.http.get("/api/tournament/classes/$clubId/$tournamentId").body()


    /**
     * Returns the class exactly as the server sends it back after the POST.
     */
    suspend fun addTournamentClass(clubId: Int, tournamentId: Int, body: AddTournamentClassBody): TournamentClassDto =
        client.http
            .post("/api/tournament/class/$clubId/$tournamentId") { setBody(body) }
            .body()

    /**
     * classId selects the class in the path, the body carries the update, and the reply is decoded
     * as the updated class.
     */
    suspend fun updateTournamentClass(clubId: Int, tournamentId: Int, classId: Int, body: UpdateTournamentClassBody): TournamentClassDto =
        client.http
            .put("/api/tournament/class/$clubId/$tournamentId/$classId") { setBody(body) }
            .body()

    /**
     * DELETE without a body: the three path ids alone identify the class.
     */
    suspend fun deleteTournamentClass(clubId: Int, tournamentId: Int, classId: Int) {
        client.http.delete("/api/tournament/class/$clubId/$tournamentId/$classId")
    }

    // Participant calls that list, add, remove and update tournament participants over HTTP.
    suspend fun listInternalParticipants(body: TournamentGetParticipantsBody): List<TournamentParticipantRowDto> {
        // Listing uses POST so that the request body can carry the query; the rows are decoded
        // from the response.
        val res = client.http.post("/api/tournament/participants") { setBody(body) }
        return res.body()
    }

    /**
     * Adding returns a list of participant rows rather than a single row.
     */
    suspend fun addInternalParticipant(body: TournamentAddInternalParticipantBody): List<TournamentParticipantRowDto> {
        val res = client.http.post("/api/tournament/participant") { setBody(body) }
        return res.body()
    }

    suspend fun removeInternalParticipant(body: TournamentRemoveInternalParticipantBody) {
        // This DELETE carries a body, so the participant is identified by the body, not the path;
        // the response is not read.
        client.http.delete("/api/tournament/participant") { setBody(body) }
    }

    /**
     * Class, seeded flag and gave-up flag each have their own PUT sub-path under the participant
     * id, so each setting is changed independently of the others.
     */
    suspend fun updateParticipantClass(clubId: Int, tournamentId: Int, participantId: Int, body: UpdateParticipantClassBody) {
        client.http.put("/api/tournament/participant/$clubId/$tournamentId/$participantId/class") { setBody(body) }
    }



    suspend fun updateParticipantSeeded(clubId: Int, tournamentId: Int, participantId: Int, body: SeededFlagBody) {
        client.http.put("/api/tournament/participant/$clubId/$tournamentId/$participantId/seeded") {
            setBody(body)
        }
    }

    suspend fun setParticipantGaveUp(clubId: Int, tournamentId: Int, participantId: Int, body: GaveUpFlagBody) {
        client.http.put("/api/tournament/participant/$clubId/$tournamentId/$participantId/gave-up") {
            setBody(body)
        }
    }

    /**
     * External participants mirror the internal calls under the /external-participant(s) paths and
     * decode into their own row type.
     */
    suspend fun listExternalParticipants(body: TournamentGetExternalParticipantsBody): List<TournamentExternalParticipantRowDto> =
        client.http.post("/api/tournament/external-participants") {
            setBody(body)
        }.body()

    suspend fun addExternalParticipant(body: AddExternalTournamentParticipantBody) {
        client.http.post("/api/tournament/external-participant") {
            setBody(body)
        }
    }

    /**
     * Like removeInternalParticipant, identifies the participant through the body of a DELETE.
     */
    suspend fun removeExternalParticipant(body: RemoveExternalTournamentParticipantBody) {
        client.http.delete("/api/tournament/external-participant") {
            setBody(body)
        }
    }

    /** PUT /api/tournament/external-participant/{clubId}/{tournamentId}/{participantId}/seeded */
    suspend fun updateExternalParticipantSeeded(
        clubId: Int,
        tournamentId: Int,
        participantId: Int,
        body: SeededFlagBody
    ) {
        // Same path scheme as updateParticipantSeeded, differing only in the external-participant
        // prefix.
        client.http.put("/api/tournament/external-participant/$clubId/$tournamentId/$participantId/seeded") {
            setBody(body)
        }
    }

    /** PUT /api/tournament/external-participant/{clubId}/{tournamentId}/{participantId}/gave-up */
    suspend fun setExternalParticipantGaveUp(
        clubId: Int,
        tournamentId: Int,
        participantId: Int,
        body: GaveUpFlagBody
    ) {
        // Same path scheme as setParticipantGaveUp, differing only in the external-participant
        // prefix.
        client.http.put("/api/tournament/external-participant/$clubId/$tournamentId/$participantId/gave-up") {
            setBody(body)
        }
    }

    /** GET /api/tournament/matches/{clubId}/{tournamentId} */
    suspend fun listMatches(clubId: Int, tournamentId: Int): List<TournamentMatchDto> =
        client.http.get("/api/tournament/matches/$clubId/$tournamentId").body()

    /** POST /api/tournament/match/result */
    suspend fun addMatchResult(body: TournamentAddMatchResultBody) {
        // Results are added with POST and removed with DELETE on the same /match/result path;
        // neither call reads the response.
        client.http.post("/api/tournament/match/result") { setBody(body) }
    }

    /** DELETE /api/tournament/match/result */
    suspend fun deleteMatchResult(body: TournamentDeleteMatchResultBody) {
        client.http.delete("/api/tournament/match/result") { setBody(body) }
    }

    /** POST /api/tournament/match/finish */
    suspend fun finishMatch(body: TournamentFinishMatchBody) {
        // Finishing and reopening are separate POST paths, so each call states the intended state
        // rather than toggling it.
        client.http.post("/api/tournament/match/finish") { setBody(body) }
    }

    suspend fun reopenMatch(body: TournamentReopenMatchBody) {
        client.http.post("/api/tournament/match/reopen") { setBody(body) }
    }

    /**
     * The active flag and the table assignment are PUTs addressed by matchId in the path, with the
     * new value in the body.
     */
    suspend fun setMatchActive(
        clubId: Int,
        tournamentId: Int,
        matchId: Int,
        body: TournamentMatchActiveBody,
    ) {
        client.http.put("/api/tournament/match/$clubId/$tournamentId/$matchId/active") { setBody(body) }
    }

    suspend fun setMatchTable(
        clubId: Int,
        tournamentId: Int,
        matchId: Int,
        body: TournamentMatchTableBody,
    ) {
        client.http.put("/api/tournament/match/$clubId/$tournamentId/$matchId/table") { setBody(body) }
    }

    /**
     * Starting and deleting the knockout use different paths: POST /knockout versus DELETE
     * /matches/knockout.
     */
    suspend fun startKnockout(body: TournamentStartKnockoutBody) {
        client.http.post("/api/tournament/knockout") { setBody(body) }
    }

    suspend fun deleteKnockoutMatches(body: TournamentDeleteKnockoutBody) {
        client.http.delete("/api/tournament/matches/knockout") { setBody(body) }
    }

    /**
     * Stages are read with query-parameter ids, like getGroups, and written by upsertStages with
     * PUT on the same /stages path.
     */
    suspend fun getStages(clubId: Int, tournamentId: Int): JsonElement {
        return client.http.get("/api/tournament/stages") {
            parameter("clubId", clubId)
            parameter("tournamentId", tournamentId)
        }.body()
    }

  suspend fun upsertStages(body: TournamentUpsertStagesBody): JsonElement =
    client.http.put("/api/tournament/stages") { setBody(body) }.body()

  /**
   * Advancing is a POST on /stages/advance; like the other stage calls, it returns untyped JSON.
   */
  suspend fun advanceStage(body: TournamentAdvanceStageBody): JsonElement =
    client.http.post("/api/tournament/stages/advance") { setBody(body) }.body()

  /**
   * Listing is scoped by classId, while update and delete address a single pairing by pairingId in
   * the same path position.
   */
  suspend fun listPairings(clubId: Int, tournamentId: Int, classId: Int): JsonElement =
    client.http.get("/api/tournament/pairings/$clubId/$tournamentId/$classId").body()

    // Pairing endpoints of the tournament API: creating, updating and deleting a pairing
    // for a club, tournament and class or pairing id.
    suspend fun createPairing(
        clubId: Int,
        tournamentId: Int,
        classId: Int,
        body: CreateTournamentPairingBody,
    ): JsonElement =
        client.http.post("/api/tournament/pairing/$clubId/$tournamentId/$classId") {
            // The created pairing comes back as untyped JSON, so its id has to be read from that
            // JSON before updatePairing or deletePairing can be called.
            setBody(body)
        }.body()

    suspend fun updatePairing(
        clubId: Int,
        tournamentId: Int,
        pairingId: Int,
        body: UpdateTournamentPairingBody,
    ): JsonElement =
        client.http.put("/api/tournament/pairing/$clubId/$tournamentId/$pairingId") {
            // The body holds the update, and the server's reply is returned as a JsonElement.
            setBody(body)
        }.body()

    suspend fun deletePairing(clubId: Int, tournamentId: Int, pairingId: Int) {
        // Deletion sends no body and does not read the response.
        client.http.delete("/api/tournament/pairing/$clubId/$tournamentId/$pairingId")
    }
}
