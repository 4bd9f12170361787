/*
 * Takes two arguments per call, casts each to String and hands them, after the single captured
 * MutableState, to a DiaryDetailScreen helper in AppRootKt, returning the helper's result
 * unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda149`(
    @JvmField val `f$0`: MutableState<*>,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1343$lambda$1342`(`f$0`, o as String, o1 as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda149` {
            return `AppRootKt$$ExternalSyntheticLambda149`(`f$0`)
        }
    }
}
