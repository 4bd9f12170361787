/*
 * Captures a MutableState and forwards each LayoutCoordinates passed to invoke, along with that
 * holder, to an AppRootKt function.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

class `AppRootKt$$ExternalSyntheticLambda69`(
    state: MutableState<*>,
) : Function1<Any?, Any?> {
    val state: MutableState<*> = state

    override fun invoke(p1: Any?): Any? {
        // An argument that is not a LayoutCoordinates throws ClassCastException, while null passes
        // through to the target.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1164$lambda$1163`(
            state,
            p1 as LayoutCoordinates?,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda69` {
            return `AppRootKt$$ExternalSyntheticLambda69`(
                state = state,
            )
        }
    }
}
