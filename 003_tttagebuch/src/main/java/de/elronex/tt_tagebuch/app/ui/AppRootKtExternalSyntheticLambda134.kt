/*
 * Captures a single MutableState and exposes it as a Function1 whose invoke casts its argument to
 * String and passes both to a DiaryDetailScreen helper in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda134`(
    @JvmField val `f$0`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1309$lambda$1308`(`f$0`, o as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda134` {
            return `AppRootKt$$ExternalSyntheticLambda134`(`f$0`)
        }
    }
}
