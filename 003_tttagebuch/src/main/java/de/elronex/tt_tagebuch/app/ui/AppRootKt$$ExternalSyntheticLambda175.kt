/*
 * Adapts a one-argument callback to an AppRootKt function that also needs a captured MutableState,
 * forwarding the argument as a nullable Boolean.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda175`(
    state: MutableState<*>,
) : Function1<Any?, Any?> {
    val state: MutableState<*> = state

    override fun invoke(p1: Any?): Any? {
        // A non-Boolean argument throws ClassCastException, while null is passed on as null.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1471$lambda$1470`(
            state,
            p1 as Boolean?,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda175` {
            return `AppRootKt$$ExternalSyntheticLambda175`(
                state = state,
            )
        }
    }
}
