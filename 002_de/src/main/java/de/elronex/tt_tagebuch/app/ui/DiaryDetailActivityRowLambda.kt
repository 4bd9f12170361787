/*
 * Binds one predefined activity to a row content block. Every invocation passes that activity,
 * together with the RowScope receiver, the Composer and the Int flags, straight to
 * diaryDetailActivityRow.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

/**
 * Row content block for a predefined activity; forwards to [diaryDetailActivityRow].
 */
internal class DiaryDetailActivityRowLambda(private val activity: PredefinedActivityDto) : (RowScope, Composer?, Int) -> Unit {
    override fun invoke(receiver: RowScope, composer: Composer?, changed: Int) {
        diaryDetailActivityRow(
            activity,
            receiver,
            composer,
            changed,
        )
    }
}
