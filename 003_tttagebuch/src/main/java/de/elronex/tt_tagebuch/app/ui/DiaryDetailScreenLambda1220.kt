/*
 * Takes a RowScope, a nullable Composer and an Int, and forwards them after a fixed
 * PredefinedActivityDto to diaryDetailScreenLambda1220, in that order.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

internal class DiaryDetailScreenLambda1220(
    private val dto: PredefinedActivityDto,
) : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(p1: RowScope, p2: Composer?, p3: Int): Unit =
        diaryDetailScreenLambda1220(dto, p1, p2, p3)
}
