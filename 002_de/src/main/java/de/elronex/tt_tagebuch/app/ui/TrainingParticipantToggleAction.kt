/*
 * Serves as a () -> Unit click action that flips a member's participation for a training date. It
 * is given the current checked value when it is built, and it does nothing without diary write
 * permission.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.launch

private class TrainingParticipantToggleAction(
    private val canWriteDiary: Boolean,
    private val dependencies: AppDependencies,
    private val checked: Boolean,
    private val entry: DiaryDate,
    private val m: Member,
    private val participants: MutableState<List<DiaryTrainingParticipant>>,
) : () -> Unit {
    override fun invoke() {
        // Returning before the launch means no request is sent when writing is not allowed.
        if (!canWriteDiary) return
        dependencies.applicationScope.launch {
            // Failures are ignored; the participant list then stays unchanged.
            runCatching {
                // checked is the state before the click, so it is inverted here. For example,
                // checked = false adds the member and checked = true removes them.
                if (!checked) {
                    dependencies.diaryManager.addTrainingParticipant(entry.id, m.id)
                } else {
                    dependencies.diaryManager.removeTrainingParticipant(entry.id, m.id)
                }
                participants.value = dependencies.diaryManager.listTrainingParticipants(entry.id)
            }
        }
    }
}
