/*
 * Turns one captured MutableState into a Function1: each invoke casts the argument to String and
 * passes it, with that state, to a DiaryDetailScreen helper in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda131`(
    @JvmField val `f$0`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1305$lambda$1304$lambda$1303`(`f$0`, o as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda131` {
            return `AppRootKt$$ExternalSyntheticLambda131`(`f$0`)
        }
    }
}
