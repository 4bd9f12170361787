/*
 * Derives a team's MyTischtennis setup status from its team ID and league fields, and tells
 * whether today lies in the second half of a July-to-June season.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import java.util.Calendar
import java.util.GregorianCalendar

internal fun myTtStatus(team: ClubTeamDto, t: (String, String) -> String): MyTtUiStatus {
    val hasTeamId = !team.myTischtennisTeamId.isNullOrBlank()
    val hasLeague = team.league != null
    val hasLeagueForWorkflow = hasLeague || !team.plannedLeagueName.isNullOrBlank()
    // A planned league name alone counts for the workflow but not for full config.
    val hasLeagueConfig = hasLeague &&
        !team.league?.myTischtennisGroupId.isNullOrBlank() &&
        !team.league?.association.isNullOrBlank() &&
        !team.league?.groupname.isNullOrBlank()
    val missing = mutableListOf<String>()
    if (!hasTeamId) missing += t("teamManagement.teamId", "MyTT-Team-ID")
    if (!hasLeagueForWorkflow) missing += t("teamManagement.league", "Liga")
    // Group ID, association and group name are listed only once a league exists.
    if (hasLeague && team.league?.myTischtennisGroupId.isNullOrBlank()) {
        missing += t("teamManagement.groupId", "Gruppen-ID")
    }
    if (hasLeague && team.league?.association.isNullOrBlank()) {
        missing += t("teamManagement.association", "Verband")
    }
    if (hasLeague && team.league?.groupname.isNullOrBlank()) {
        missing += t("teamManagement.groupName", "Gruppenname")
    }
    // Partial means some progress short of complete, e.g. a team ID with only a planned league
    // name.
    return MyTtUiStatus(
        complete = hasTeamId && hasLeagueConfig,
        partial = (hasTeamId || hasLeagueConfig || hasLeagueForWorkflow) && !(hasTeamId && hasLeagueConfig),
        missingItemLabels = missing,
        needsLeague = !hasLeagueForWorkflow,
        needsTeamId = !hasTeamId,
    )
}

// The season starts on July 1; its second half begins on January 1 of the following year.
private fun isSecondHalfSeason(): Boolean {
    val now = GregorianCalendar()
    val seasonStart = GregorianCalendar(now.get(Calendar.YEAR), Calendar.JULY, 1, 0, 0, 0)
    // In March, this July lies ahead, so the season began last July and March passes the January
    // check below.
    if (seasonStart.after(now)) {
        seasonStart.add(Calendar.YEAR, -1)
    }
    return now.timeInMillis >= GregorianCalendar(seasonStart.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1, 0, 0, 0).timeInMillis
}
