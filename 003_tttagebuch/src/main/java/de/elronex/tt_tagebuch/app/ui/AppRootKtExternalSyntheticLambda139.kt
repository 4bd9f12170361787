/*
 * Wraps one MutableState as a no-argument function; each invoke calls a DiaryDetailScreen helper
 * in AppRootKt with only that state and returns the helper's result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda139`(
    @JvmField val `f$0`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1323$lambda$1322`(`f$0`)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda139` {
            return `AppRootKt$$ExternalSyntheticLambda139`(`f$0`)
        }
    }
}
