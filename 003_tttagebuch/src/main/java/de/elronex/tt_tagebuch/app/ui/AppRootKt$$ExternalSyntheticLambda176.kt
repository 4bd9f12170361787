/*
 * Pairs a captured MutableState with each String the callback receives and hands both to an
 * AppRootKt function, returning its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda176`(
    state: MutableState<*>,
) : Function1<Any?, Any?> {
    val state: MutableState<*> = state

    override fun invoke(p1: Any?): Any? {
        // Any argument that is not a String fails this cast with ClassCastException, while null
        // goes through.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1473$lambda$1472`(
            state,
            p1 as String?,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda176` {
            return `AppRootKt$$ExternalSyntheticLambda176`(
                state = state,
            )
        }
    }
}
