/*
 * Pairs each String given to invoke with a captured MutableState and calls an AppRootKt function
 * with both, returning its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda71`(
    state: MutableState<*>,
) : Function1<Any?, Any?> {
    val state: MutableState<*> = state

    override fun invoke(p1: Any?): Any? {
        // The nullable cast lets null through, but any other non-String value throws
        // ClassCastException.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1172$lambda$1169$lambda$1168`(
            state,
            p1 as String?,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda71` {
            return `AppRootKt$$ExternalSyntheticLambda71`(
                state = state,
            )
        }
    }
}
