package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto
import de.elronex.tt_tagebuch.shared.api.models.SetTournamentModusBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupsBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentCreateGroupsPerClassBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateTournamentMetaBody

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Request paths are relative and resolve against the base of client.http.
 */
class TournamentsApi(
    private val client: AuthedHttpClient,
) {
    /** Update tournament metadata (PUT /api/tournament/:clubId/:tournamentId). */
    suspend fun updateTournament(
        clubId: Int,
        tournamentId: Int,
        body: UpdateTournamentMetaBody,
    ): InternalTournamentDetailDto {
        // Any exception thrown while printing the body, including one from its toString, is
        // swallowed so the PUT is still sent.
        try {
            println("[TournamentsApi] updateTournament body: $body")
        } catch (e: Throwable) { }
        // The response is decoded into InternalTournamentDetailDto; body() takes that type from
        // this function's return type.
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
        // The response is not read; the function returns nothing.
        client.http.post("/api/tournament/modus") {
            setBody(body)
        }
    }

    /**
     * Legt leere Gruppen an (`PUT /api/tournament/groups`); die Antwort wird
     * nicht ausgewertet.
     */
    suspend fun createEmptyGroups(body: TournamentCreateGroupsBody) {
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

}
