/*
 * Fetches the documents attached to a club team, selected by id, through teamDocumentsApi.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto

internal suspend fun loadTeamDocuments(dependencies: AppDependencies, id: Int): List<TeamDocumentDto> {
    return dependencies.teamDocumentsApi.listByClubTeam(id)
}
