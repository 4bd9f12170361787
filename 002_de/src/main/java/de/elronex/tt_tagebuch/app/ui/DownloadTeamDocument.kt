/*
 * Fetches the raw bytes of one team document by its id through the team documents API.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto

internal suspend fun downloadTeamDocument(
    dependencies: AppDependencies,
    doc: TeamDocumentDto,
): ByteArray =
    dependencies.teamDocumentsApi.download(doc.id)
