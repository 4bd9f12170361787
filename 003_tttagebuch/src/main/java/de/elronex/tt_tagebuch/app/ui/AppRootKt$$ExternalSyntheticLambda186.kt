/*
 * Turns a String callback into a call on an AppRootKt function that also receives a captured
 * MutableState. The function's result is returned as is.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda186`(
    state: MutableState<*>,
) : Function1<Any?, Any?> {
    val state: MutableState<*> = state

    override fun invoke(p1: Any?): Any? {
        // A non-String argument throws ClassCastException at this cast, while null is allowed.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1498$lambda$1495$lambda$1494`(
            state,
            p1 as String?,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda186` {
            return `AppRootKt$$ExternalSyntheticLambda186`(
                state = state,
            )
        }
    }
}
