/*
 * Captures one DiaryTag and forwards it, together with three runtime arguments cast to RowScope,
 * Composer and Int, to an AppRootKt function.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag

class `AppRootKt$$ExternalSyntheticLambda184`(
    tag: DiaryTag,
) : Function3<Any?, Any?, Any?, Any?> {
    val tag: DiaryTag = tag

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The arguments are cast in the order RowScope, Composer, Int. A value of another type
        // throws ClassCastException, while null passes each nullable cast.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1488$lambda$1487`(
            tag,
            p1 as RowScope?,
            p2 as Composer?,
            p3 as Int?,
        )
    }

    companion object {
        @JvmStatic
        fun create(tag: DiaryTag): `AppRootKt$$ExternalSyntheticLambda184` {
            return `AppRootKt$$ExternalSyntheticLambda184`(
                tag = tag,
            )
        }
    }
}
