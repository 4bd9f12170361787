/*
 * Binds one MutableState to a DiaryDetailScreen helper in AppRootKt, so the helper can be passed
 * around as a one-argument function that takes a String and returns the helper's result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda136`(
    @JvmField val `f$0`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1313$lambda$1312`(`f$0`, o as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda136` {
            return `AppRootKt$$ExternalSyntheticLambda136`(`f$0`)
        }
    }
}
