/*
 * Loads the participants of the training held on one diary date.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant

/**
 * Unlike the other fetchers here, this call has no runCatching around it, so any exception reaches
 * the caller.
 */
private suspend fun fetchTrainingParticipants(
    deps: AppDependencies,
    entry: DiaryDate
): List<DiaryTrainingParticipant> = deps.diaryManager.listTrainingParticipants(entry.id)
