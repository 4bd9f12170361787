package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedCompetitionDto
import de.elronex.tt_tagebuch.shared.api.models.OfficialUpsertParticipationBody
import de.elronex.tt_tagebuch.shared.api.models.OfficialUpsertParticipationResponseDto

/**
 * Meldet das Mitglied der Gruppe für den Wettbewerb an (wants=true, nicht registriert, nicht teilgenommen).
 * @param clubId aktueller Verein
 * @param tournamentId lokale Tournament-ID
 * @param competition geparster Wettbewerb
 * @param group ParticipantGroup (memberId)
 */
internal suspend fun upsertCompetitionParticipation(
    deps: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    competition: OfficialParsedCompetitionDto,
    group: ParticipantGroup
): OfficialUpsertParticipationResponseDto {
    // The three flags mean wants, not registered and not participated. The caller stores the same
    // values in ParticipationState after success, so keep both in step.
    return deps.officialTournamentsApi.upsertParticipation(
        clubId,
        tournamentId,
        OfficialUpsertParticipationBody(
            competition.id,
            group.memberId,
            true,
            false,
            false,
            null
        )
    )
}
