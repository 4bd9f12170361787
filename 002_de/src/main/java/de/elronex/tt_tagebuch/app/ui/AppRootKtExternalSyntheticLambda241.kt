/*
 * Forwards the GroupActivitySummary passed to its one-argument invoke, together with one captured
 * MutableState, to a DiaryDetailScreen handler in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary

class `AppRootKt$$ExternalSyntheticLambda241`(
    mutableState: MutableState<*>
) : Function1<Any?, Unit> {
    @JvmField val `f$0`: MutableState<*> = mutableState

    /**
     * The cast is to a non-null type, so null or any other type throws.
     */
    override fun invoke(obj: Any?): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1357$lambda$1356`(
            `f$0`, obj as GroupActivitySummary
        )

    companion object {
        @JvmStatic
        fun create(mutableState: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda241` =
            `AppRootKt$$ExternalSyntheticLambda241`(mutableState)
    }
}
