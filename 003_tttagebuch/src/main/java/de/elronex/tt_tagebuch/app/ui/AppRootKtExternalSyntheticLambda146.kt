/*
 * Adapts a two-argument callback: both arguments are cast to String and passed after the captured
 * MutableState to a DiaryDetailScreen helper in AppRootKt, and the helper's result is returned.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda146`(
    @JvmField val `f$0`: MutableState<*>,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1337$lambda$1336`(`f$0`, o as String, o1 as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda146` {
            return `AppRootKt$$ExternalSyntheticLambda146`(`f$0`)
        }
    }
}
