/*
 * Captures a PredefinedActivityDto and four MutableState objects, then on each no-argument invoke
 * passes all five, in constructor order, to one AppRootKt function and returns its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

class `AppRootKt$$ExternalSyntheticLambda186`(
    @JvmField val `f$0`: PredefinedActivityDto,
    @JvmField val `f$1`: MutableState<*>,
    @JvmField val `f$2`: MutableState<*>,
    @JvmField val `f$3`: MutableState<*>,
    @JvmField val `f$4`: MutableState<*>
) : Function0<Any?> {

    /**
     * Order matters: `f$0` through `f$4` map by position to the callee's parameters, and since all
     * four states share the type MutableState<*>, a swap would still compile but wire the wrong
     * states.
     */
    override fun invoke(): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1221$lambda$1217$lambda$1216`(
            `f$0`, `f$1`, `f$2`, `f$3`, `f$4`
        )

    companion object {
        @JvmStatic
        fun create(
            dto: PredefinedActivityDto,
            state: MutableState<*>,
            state1: MutableState<*>,
            state2: MutableState<*>,
            state3: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda186` =
            `AppRootKt$$ExternalSyntheticLambda186`(dto, state, state1, state2, state3)
    }
}
