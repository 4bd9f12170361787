/*
 * Creates a new team for the club and season through the club teams API and returns the team the
 * API answers with.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamCreateBody
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

internal class CreateClubTeamAction(
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val t: (String, String) -> String,
    private val nextIndex: Int,
    private val seasonId: Int,
) {
    /**
     * The name is what t returns for teamManagement.teamName with Mannschaft as its second
     * argument, plus a space and nextIndex. If t gives Mannschaft and nextIndex is 3, the name is
     * Mannschaft 3. The two nulls and the strings open and adult are the same for every new team.
     */
    suspend fun createClubTeam(): ClubTeamDto =
        dependencies.clubTeamsApi.createClubTeam(
            clubId,
            ClubTeamCreateBody(
                t.invoke("teamManagement.teamName", "Mannschaft") + " " + nextIndex,
                null,
                seasonId,
                "open",
                "adult",
                null,
            ),
        )
}
