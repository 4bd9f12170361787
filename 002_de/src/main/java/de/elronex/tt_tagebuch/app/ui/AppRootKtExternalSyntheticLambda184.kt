/*
 * Binds one MutableState into a no-argument function; each invoke passes that state to AppRootKt
 * and returns whatever it returns.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda184`(@JvmField val `f$0`: MutableState<*>) : Function0<Any?> {

    override fun invoke(): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1212$lambda$1211$lambda$1210`(`f$0`)

    /**
     * The factory gives the same result as the constructor.
     */
    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda184` =
            `AppRootKt$$ExternalSyntheticLambda184`(state)
    }
}
