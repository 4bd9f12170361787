/*
 * Fetches the training participants of one diary date by its id; failures are not caught here and
 * reach the caller's await.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant

internal suspend fun loadDiaryTrainingParticipants(
    dependencies: AppDependencies,
    entry: DiaryDate,
): List<DiaryTrainingParticipant> =
    dependencies.diaryManager.listTrainingParticipants(entry.id)
