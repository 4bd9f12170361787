/*
 * Serves as a (Boolean) -> Unit callback for a member's participation switch. On each change it
 * launches a coroutine in the application scope. That coroutine adds or removes the member for the
 * training date and then reloads the date's participant list into shared state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member
import kotlinx.coroutines.launch

private class TrainingParticipantSwitchHandler(
    private val dependencies: AppDependencies,
    private val entry: DiaryDate,
    private val m: Member,
    private val participants: MutableState<List<DiaryTrainingParticipant>>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        dependencies.applicationScope.launch {
            // Failures are ignored; the participant list then stays unchanged.
            runCatching {
                // checked is the switch's new value, so true means the member is added.
                if (checked) {
                    dependencies.diaryManager.addTrainingParticipant(entry.id, m.id)
                } else {
                    dependencies.diaryManager.removeTrainingParticipant(entry.id, m.id)
                }
                participants.value = dependencies.diaryManager.listTrainingParticipants(entry.id)
            }
        }
    }
}
