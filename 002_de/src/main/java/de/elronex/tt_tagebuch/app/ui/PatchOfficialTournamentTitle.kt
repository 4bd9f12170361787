/*
 * Sends a changed tournament title for one club to the official tournaments API and returns the
 * raw JSON reply.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.OfficialPatchTournamentBody
import de.elronex.tt_tagebuch.shared.api.models.OfficialTournamentListRowDto

import kotlinx.serialization.json.JsonElement

/**
 * A blank or whitespace-only newTitle is sent as a null title, not an empty string. Only t.id is
 * read from the row.
 */
internal suspend fun patchOfficialTournamentTitle(
    dependencies: AppDependencies,
    clubId: Int,
    t: OfficialTournamentListRowDto,
    newTitle: String,
): JsonElement =
    dependencies.officialTournamentsApi.patchTournament(
        clubId,
        t.id,
        OfficialPatchTournamentBody(title = newTitle.ifBlank { null }),
    )
