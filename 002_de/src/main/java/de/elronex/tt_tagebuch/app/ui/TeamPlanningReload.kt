/*
 * Runs a team delete action for tid on the IO dispatcher, then calls onTeamsChanged on the
 * caller's context. Cancellation is swallowed silently, while any other error's message goes into
 * infoState.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun reloadTeamPlanning(onTeamsChanged: () -> Unit, dependencies: AppDependencies, tid: Int, infoState: MutableState<String?>) {
    try {
        withContext(Dispatchers.IO) {
            TeamDeleteAction(dependencies, tid).run()
        }
        // Only reached if the delete action did not throw.
        onTeamsChanged()
    } catch (e: CancellationException) {
        // Abbrüche werden nicht als Fehler angezeigt.
    } catch (e: Throwable) {
        // The message can be null, so infoState may be set to null.
        infoState.value = e.message
    }
}
