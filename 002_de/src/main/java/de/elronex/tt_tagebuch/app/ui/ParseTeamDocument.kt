/*
 * Asks the team documents API to parse a document for the given lid, which must be non-null, and
 * returns the resulting envelope.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentDto
import de.elronex.tt_tagebuch.shared.api.models.TeamDocumentParseEnvelopeDto

internal suspend fun parseTeamDocument(
    dependencies: AppDependencies,
    doc: TeamDocumentDto,
    lid: Int?,
): TeamDocumentParseEnvelopeDto =
    dependencies.teamDocumentsApi.parse(doc.id, lid!!)
