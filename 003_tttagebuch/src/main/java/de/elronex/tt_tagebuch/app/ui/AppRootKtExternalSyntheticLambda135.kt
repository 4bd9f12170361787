/*
 * Forwards one String argument, together with the MutableState fixed at construction, to a
 * DiaryDetailScreen helper in AppRootKt; a null or non-String argument fails the cast first.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda135`(
    @JvmField val `f$0`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1311$lambda$1310`(`f$0`, o as String)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda135` {
            return `AppRootKt$$ExternalSyntheticLambda135`(`f$0`)
        }
    }
}
