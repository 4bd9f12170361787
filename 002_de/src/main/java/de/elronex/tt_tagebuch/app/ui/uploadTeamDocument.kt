/*
 * Uploads one team document's raw bytes, with its file name and MIME type, through the team
 * documents API, and returns the resulting document DTO.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto

internal suspend fun uploadTeamDocument(
    dependencies: AppDependencies,
    id: Int,
    type: String,
    bytes: ByteArray,
    name: String,
    mime: String,
): TeamDocumentDto =
    dependencies.teamDocumentsApi.upload(
        id,
        type,
        bytes,
        name,
        mime,
    )
