/*
 * Holds five MutableState holders and, on each call, passes them to one AppRootKt function
 * together with the incoming argument cast to a nullable List. The holders stay shared with the
 * creator, so any write the target makes through them is visible there.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda179`(
    state0: MutableState<*>,
    state1: MutableState<*>,
    state2: MutableState<*>,
    state3: MutableState<*>,
    state4: MutableState<*>,
) : Function1<Any?, Any?> {
    val state0: MutableState<*> = state0
    val state1: MutableState<*> = state1
    val state2: MutableState<*> = state2
    val state3: MutableState<*> = state3
    val state4: MutableState<*> = state4

    override fun invoke(p1: Any?): Any? {
        // The cast checks only that p1 is a List or null. Element types are not checked, because
        // the star projection leaves them as Any?.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1475$lambda$1474`(
            state0,
            state1,
            state2,
            state3,
            state4,
            p1 as List<*>?,
        )
    }

    companion object {
        @JvmStatic
        fun create(
            state0: MutableState<*>,
            state1: MutableState<*>,
            state2: MutableState<*>,
            state3: MutableState<*>,
            state4: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda179` {
            return `AppRootKt$$ExternalSyntheticLambda179`(
                state0 = state0,
                state1 = state1,
                state2 = state2,
                state3 = state3,
                state4 = state4,
            )
        }
    }
}
