/*
 * When disposed, calls the callback with false to report that the nested view has closed.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.DisposableEffectResult

private class NestedOpenChangeDisposable(
    private val onNestedOpenChange: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        onNestedOpenChange(false)
    }
}
