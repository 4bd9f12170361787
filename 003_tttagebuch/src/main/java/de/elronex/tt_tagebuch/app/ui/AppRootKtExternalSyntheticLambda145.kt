/*
 * Forwards each single argument, cast to String, together with the captured MutableState to a
 * DiaryDetailScreen helper in AppRootKt, so that helper can be used as a Function1.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda145`(
    @JvmField val `f$0`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1335$lambda$1334`(`f$0`, o as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda145` {
            return `AppRootKt$$ExternalSyntheticLambda145`(`f$0`)
        }
    }
}
