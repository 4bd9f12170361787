/*
 * Holds two MutableState references and, each time it is invoked with one value, forwards them
 * with that value cast to String to a DiaryDetailScreen helper in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda128`(
    @JvmField val `f$0`: MutableState<*>,
    @JvmField val `f$1`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        // A null or non-String argument fails the cast before the helper runs.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1300$lambda$1299`(`f$0`, `f$1`, o as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>, `f$1`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda128` {
            return `AppRootKt$$ExternalSyntheticLambda128`(`f$0`, `f$1`)
        }
    }
}
