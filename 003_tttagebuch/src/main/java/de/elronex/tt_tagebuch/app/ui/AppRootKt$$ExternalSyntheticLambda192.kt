/*
 * Combines a captured MutableState with the Composer and Int passed to invoke and calls an
 * AppRootKt function with all three.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda192`(
    state: MutableState<*>,
) : Function2<Any?, Any?, Any?> {
    val state: MutableState<*> = state

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both casts accept null. A p1 that is not a Composer, or a p2 that is not an Int, throws
        // ClassCastException.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1506$lambda$1503`(
            state,
            p1 as Composer?,
            p2 as Int?,
        )
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda192` {
            return `AppRootKt$$ExternalSyntheticLambda192`(
                state = state,
            )
        }
    }
}
