/*
 * Binds a PredefinedActivityDto into a three-argument function that takes a RowScope, a Composer
 * and an Int and forwards them, after the dto, to AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

class `AppRootKt$$ExternalSyntheticLambda187`(@JvmField val `f$0`: PredefinedActivityDto) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Each cast throws if the caller passes a mismatched type or null.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1221$lambda$1220`(
            `f$0`, p0 as RowScope, p1 as Composer, p2 as Int
        )

    companion object {
        @JvmStatic
        fun create(dto: PredefinedActivityDto): `AppRootKt$$ExternalSyntheticLambda187` =
            `AppRootKt$$ExternalSyntheticLambda187`(dto)
    }
}
