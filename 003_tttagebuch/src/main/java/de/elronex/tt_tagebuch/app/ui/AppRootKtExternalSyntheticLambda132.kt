/*
 * Packs an AppDependencies, an Int, a DiaryDate and twelve MutableState references into a
 * no-argument function. Calling invoke hands all fifteen values to one DiaryDetailScreen helper in
 * AppRootKt, in the same order as the constructor, and returns the helper's result. The values are
 * fixed when the object is built, so the helper reads and writes whatever those MutableState
 * objects hold when it is called.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class `AppRootKt$$ExternalSyntheticLambda132`(
    @JvmField val `f$0`: AppDependencies,
    @JvmField val `f$1`: MutableState<*>,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `f$3`: Int,
    @JvmField val `f$4`: DiaryDate,
    @JvmField val `f$5`: MutableState<*>,
    @JvmField val `f$6`: MutableState<*>,
    @JvmField val `f$7`: MutableState<*>,
    @JvmField val `f$8`: MutableState<*>,
    @JvmField val `f$9`: MutableState<*>,
    @JvmField val `f$10`: MutableState<*>,
    @JvmField val `f$11`: MutableState<*>,
    @JvmField val `f$12`: MutableState<*>,
    @JvmField val `f$13`: MutableState<*>,
    @JvmField val `f$14`: MutableState<*>,
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Several arguments share the type MutableState and are matched only by position, so
        // swapping any two here would still compile but would hand the helper the wrong state.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1307$lambda$1306`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`)
    }

    companion object {
        @JvmStatic
        fun create(
            `f$0`: AppDependencies,
            `f$1`: MutableState<*>,
            `f$2`: MutableState<*>,
            `f$3`: Int,
            `f$4`: DiaryDate,
            `f$5`: MutableState<*>,
            `f$6`: MutableState<*>,
            `f$7`: MutableState<*>,
            `f$8`: MutableState<*>,
            `f$9`: MutableState<*>,
            `f$10`: MutableState<*>,
            `f$11`: MutableState<*>,
            `f$12`: MutableState<*>,
            `f$13`: MutableState<*>,
            `f$14`: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda132` {
            return `AppRootKt$$ExternalSyntheticLambda132`(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, `f$10`, `f$11`, `f$12`, `f$13`, `f$14`)
        }
    }
}
