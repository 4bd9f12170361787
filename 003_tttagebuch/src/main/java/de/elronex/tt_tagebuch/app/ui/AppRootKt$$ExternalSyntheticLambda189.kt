/*
 * Holds a single MutableState and passes it to an AppRootKt function on every call of the
 * no-argument invoke, returning that result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda189`(
    state: MutableState<*>,
) : Function0<Any?> {
    val state: MutableState<*> = state

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1506$lambda$1500$lambda$1499`(
            state,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda189` {
            // Returns a fresh instance per call, and two instances over the same holder act on the
            // same state.
            return `AppRootKt$$ExternalSyntheticLambda189`(
                state = state,
            )
        }
    }
}
