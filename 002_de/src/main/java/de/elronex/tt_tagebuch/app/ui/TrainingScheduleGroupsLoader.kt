/*
 * Fetches the training schedule's groups for a club through the members manager, falling back to
 * an empty list whenever the call throws.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto

internal class TrainingScheduleGroupsLoader(
    private val dependencies: AppDependencies,
    private val clubId: Int,
) {
    suspend fun load(): List<TrainingGroupDto> =
        runCatching {
            dependencies.membersManager.trainingScheduleGroups(clubId)
        }.getOrDefault(emptyList())
}
