/*
 * Fetches a club's training schedule groups from the members manager, returning failures as a
 * failed Result.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto

suspend fun AppDependencies.loadTrainingGroups(clubId: Int): Result<List<TrainingGroupDto>> =
    runCatching { membersManager.trainingScheduleGroups(clubId) }
