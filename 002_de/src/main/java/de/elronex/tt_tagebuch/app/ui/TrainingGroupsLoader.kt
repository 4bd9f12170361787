/*
 * Fetches a club's training groups through the members manager; if the call throws, an empty list
 * is returned instead of the error.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto

internal class TrainingGroupsLoader(
    private val dependencies: AppDependencies,
    private val clubId: Int,
) {
    suspend fun load(): List<TrainingGroupDto> =
        runCatching {
            dependencies.membersManager.listTrainingGroups(clubId)
        }.getOrDefault(emptyList())
}
