/*
 * Wraps a call to diaryDetailScreenLambda1397 in a (Composer, Int) -> Unit object. The constructor
 * captures a flag, dependencies, an index, an activity item, a date and six MutableState holders.
 * Each invoke hands all of them, plus the composer and change flags, to that function.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class AppRootKtLambda248(
    private val flag: Boolean,
    private val dependencies: AppDependencies,
    private val index: Int,
    private val item: DiaryDateActivityItem,
    private val date: DiaryDate,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val stateD: MutableState<Any?>,
    private val stateE: MutableState<Any?>,
    private val stateF: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Arguments must keep the callee's parameter order, with index before item. The holders
        // are passed as the same objects, so anything written to them there reaches every other
        // holder of those states.
        diaryDetailScreenLambda1397(
            flag,
            dependencies,
            index,
            item,
            date,
            stateA,
            stateB,
            stateC,
            stateD,
            stateE,
            stateF,
            composer,
            changed,
        )
    }
}
