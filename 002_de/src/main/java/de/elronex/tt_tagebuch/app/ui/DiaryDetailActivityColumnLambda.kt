/*
 * Turns a visibility flag, an activity list and a search text into a column content block. The
 * block takes a ColumnScope receiver, a nullable Composer and an Int, and each call passes all six
 * values on to diaryDetailActivityColumn.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

/**
 * Column content block of the diary detail screen; forwards to [diaryDetailActivityColumn].
 */
internal class DiaryDetailActivityColumnLambda(
    private val visible: MutableState<Boolean>,
    private val activities: MutableState<List<PredefinedActivityDto>>,
    private val search: MutableState<String>,
) : (ColumnScope, Composer?, Int) -> Unit {
    override fun invoke(
        receiver: ColumnScope,
        composer: Composer?,
        changed: Int,
    ) {
        // The arguments go by position, so this order must match diaryDetailActivityColumn's
        // parameters: the three states first, then receiver, composer and changed exactly as
        // received.
        diaryDetailActivityColumn(
            visible,
            activities,
            search,
            receiver,
            composer,
            changed,
        )
    }
}
