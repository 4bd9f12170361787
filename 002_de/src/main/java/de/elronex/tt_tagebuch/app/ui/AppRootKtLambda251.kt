/*
 * Captures an activity item, a flag and four MutableState holders. On each composable invoke,
 * hands them to diaryDetailScreenLambda1417 together with the composer and change flags.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class AppRootKtLambda251(
    private val item: DiaryDateActivityItem,
    private val flag: Boolean,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val stateD: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Item goes ahead of the flag here, matching the callee's parameter order.
        diaryDetailScreenLambda1417(
            item,
            flag,
            stateA,
            stateB,
            stateC,
            stateD,
            composer,
            changed,
        )
    }
}
