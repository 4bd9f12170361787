/*
 * Wraps one MutableState in a no-argument function object that forwards it to an AppRootKt
 * function and returns what that function returns.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda180`(
    state: MutableState<*>,
) : Function0<Any?> {
    val state: MutableState<*> = state

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1478$lambda$1477$lambda$1476`(
            state,
        )
    }

    companion object {
        /**
         * create only calls the constructor, and JvmStatic makes it callable from Java as a static
         * method.
         */
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda180` {
            return `AppRootKt$$ExternalSyntheticLambda180`(
                state = state,
            )
        }
    }
}
