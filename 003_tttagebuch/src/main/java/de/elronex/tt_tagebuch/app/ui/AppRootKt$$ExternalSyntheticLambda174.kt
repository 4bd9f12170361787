/*
 * Holds one MutableState and forwards it to an AppRootKt function whenever the no-argument invoke
 * runs, returning that function's result unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda174`(
    state: MutableState<*>,
) : Function0<Any?> {
    val state: MutableState<*> = state

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1469$lambda$1468`(
            state,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda174` {
            return `AppRootKt$$ExternalSyntheticLambda174`(
                state = state,
            )
        }
    }
}
