/*
 * Bundles three MutableState holders into a no-argument function object that, when invoked, passes
 * them to an AppRootKt function and returns its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda173`(
    state0: MutableState<*>,
    state1: MutableState<*>,
    state2: MutableState<*>,
) : Function0<Any?> {
    val state0: MutableState<*> = state0
    val state1: MutableState<*> = state1
    val state2: MutableState<*> = state2

    override fun invoke(): Any? {
        // Nothing is cast here because invoke takes no arguments. The holders passed on are the
        // same references that were given to create.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1467$lambda$1466`(
            state0,
            state1,
            state2,
        )
    }

    companion object {
        @JvmStatic
        fun create(
            state0: MutableState<*>,
            state1: MutableState<*>,
            state2: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda173` {
            return `AppRootKt$$ExternalSyntheticLambda173`(
                state0 = state0,
                state1 = state1,
                state2 = state2,
            )
        }
    }
}
