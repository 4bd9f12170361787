package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.TrainingCancellationDto

/**
 * Fetch the training cancellations of a club for the displayed year.
 */
internal suspend fun loadTrainingCancellations(
    dependencies: AppDependencies,
    clubId: Int,
    displayedYear: Int,
): Result<List<TrainingCancellationDto>> = runCatching {
    // Exceptions thrown by the list call come back as a failed Result, never rethrown.
    dependencies.trainingCancellationApi.list(
        clubId,
        displayedYear,
    )
}
