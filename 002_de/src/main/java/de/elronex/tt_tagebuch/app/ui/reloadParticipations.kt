/*
 * Submits a participation for the group's member in each parsed competition they are eligible for
 * and have no recorded state in yet, and records it locally. The competitions are handled one
 * after another. A failed call shows an info message and the loop moves on to the next
 * competition.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.util.OfficialTournamentEligibility
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.OfficialParsedTournamentEnvelopeDto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Meldet das Mitglied der Gruppe für alle passenden, noch nicht gewählten Wettbewerbe an und lädt danach neu. */
internal suspend fun reloadParticipations(
    parsed: OfficialParsedTournamentEnvelopeDto,
    members: List<Member>,
    groupMember: ParticipantGroup,
    participationMap: MutableMap<String, ParticipationState>,
    onReload: () -> Unit,
    deps: AppDependencies,
    clubId: Int,
    tournamentId: Int,
    onShowInfo: (String, String) -> Unit,
    tr: (String, String) -> String
) {
    // A missing parsedData gives an empty list, so nothing is submitted but onReload still runs.
    val compList = parsed.parsedData?.competitions ?: emptyList()
    compList.forEach { comp ->
        val memberFound = members.find { it.id == groupMember.memberId }
        // The member lookup is repeated for each competition; an id not found in members skips
        // every competition.
        if (memberFound == null || !OfficialTournamentEligibility.isEligibleForCompetition(memberFound, comp, parsed)) {
            return@forEach
        }
        val key = participationKey(comp.id, groupMember.memberId)
        val state = getParticipation(participationMap, comp.id, groupMember.memberId)
        // Nur Wettbewerbe ohne bestehenden Status anmelden
        if (!state.wants && !state.registered && !state.participated) {
            runCatching {
                withContext(Dispatchers.IO) {
                    upsertCompetitionParticipation(deps, clubId, tournamentId, comp, groupMember)
                }
                // The entry is written only after the server call returns without throwing, and
                // mirrors the body sent: wants true, the other flags false, last value null.
                participationMap[key] = ParticipationState(true, false, false, null)
            }.onFailure { throwable ->
                onShowInfo(tr("common.error", "Fehler"), throwable.message ?: "")
            }
        }
    }
    // Runs once, after all competitions, even if some calls failed.
    onReload()
}
