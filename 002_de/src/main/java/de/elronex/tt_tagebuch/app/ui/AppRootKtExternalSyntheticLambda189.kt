/*
 * Binds a MutableState into a three-argument function that receives a RowScope, a Composer and an
 * Int and passes them, after the state, to AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda189`(@JvmField val `f$0`: MutableState<*>) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * A mismatched or null argument fails its cast and throws.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1227$lambda$1224`(
            `f$0`, p0 as RowScope, p1 as Composer, p2 as Int
        )

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda189` =
            `AppRootKt$$ExternalSyntheticLambda189`(state)
    }
}
