package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AssignParticipantToGroupBody
import de.elronex.tt_tagebuch.shared.api.models.MergeTournamentPoolBody
import de.elronex.tt_tagebuch.shared.api.models.ResetTournamentPoolBody
import de.elronex.tt_tagebuch.shared.api.models.TournamentClassDto

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

class TournamentsApi(
    private val client: AuthedHttpClient,
) {

    /**
     * The response is discarded, so callers get nothing back from the server here, and likewise
     * from the merge and reset calls.
     */
    suspend fun assignParticipantToGroup(body: AssignParticipantToGroupBody) {
        client.http.put("/api/tournament/participant/group") {
            setBody(body)
        }
    }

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
     * The path takes the club id first, then the tournament id, and the response body is read as a
     * list of TournamentClassDto.
     */
    suspend fun listTournamentClasses(clubId: Int, tournamentId: Int): List<TournamentClassDto> =
        client.http.get("/api/tournament/classes/$clubId/$tournamentId").body()
}
