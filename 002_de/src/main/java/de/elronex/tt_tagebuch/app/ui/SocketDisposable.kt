/*
 * Serves as a Compose disposable effect result: when the effect leaves composition, the shared
 * socket service is disconnected.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.DisposableEffectResult
import de.elronex.tt_tagebuch.app.AppDependencies

internal class SocketDisposable(private val dependencies: AppDependencies) : DisposableEffectResult {
    override fun dispose() {
        dependencies.socketService.disconnect()
    }
}
