/*
 * Acts as a no-argument callback. Each call writes the held dto, which may be null, into
 * editorTarget.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

internal class PredefinedActivityEditorOpener(
    private val dto: PredefinedActivityDto?,
    private val editorTarget: MutableState<PredefinedActivityDto?>,
) : () -> Unit {
    override fun invoke() {
        editorTarget.value = dto
    }
}
