/*
 * Binds a PredefinedActivityDto into a three-argument function; invoke casts its inputs to
 * RowScope, Composer and Int and forwards them, after the dto, to AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

class `AppRootKt$$ExternalSyntheticLambda192`(@JvmField val `f$0`: PredefinedActivityDto) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Null or wrongly typed arguments throw at the casts, so callers must supply exactly these
     * types.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1234$lambda$1233`(
            `f$0`, p0 as RowScope, p1 as Composer, p2 as Int
        )

    companion object {
        @JvmStatic
        fun create(dto: PredefinedActivityDto): `AppRootKt$$ExternalSyntheticLambda192` =
            `AppRootKt$$ExternalSyntheticLambda192`(dto)
    }
}
