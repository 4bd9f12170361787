/*
 * Forwards each String passed to invoke, together with a captured MutableState, to an AppRootKt
 * function and returns its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda181`(
    state: MutableState<*>,
) : Function1<Any?, Any?> {
    val state: MutableState<*> = state

    override fun invoke(p1: Any?): Any? {
        // The cast allows null but throws ClassCastException for a non-String argument.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1484$lambda$1481$lambda$1480`(
            state,
            p1 as String?,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda181` {
            return `AppRootKt$$ExternalSyntheticLambda181`(
                state = state,
            )
        }
    }
}
