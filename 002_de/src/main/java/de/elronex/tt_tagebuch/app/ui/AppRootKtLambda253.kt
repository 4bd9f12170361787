/*
 * Captures a flag, dependencies, an activity item, an index, a date and ten MutableState holders
 * for diaryDetailScreenLambda1426. It exposes them as a (Composer, Int) -> Unit, so every invoke
 * calls that function with the captured values followed by the composer and change flags.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class AppRootKtLambda253(
    private val flag: Boolean,
    private val dependencies: AppDependencies,
    private val item: DiaryDateActivityItem,
    private val index: Int,
    private val date: DiaryDate,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val stateD: MutableState<Any?>,
    private val stateE: MutableState<Any?>,
    private val stateF: MutableState<Any?>,
    private val stateG: MutableState<Any?>,
    private val stateH: MutableState<Any?>,
    private val stateI: MutableState<Any?>,
    private val stateJ: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Item precedes index here, the reverse of AppRootKtLambda248. Reordering fields or
        // arguments would feed values to the wrong parameters. The ten holders go in stateA to
        // stateJ order.
        diaryDetailScreenLambda1426(
            flag,
            dependencies,
            item,
            index,
            date,
            stateA,
            stateB,
            stateC,
            stateD,
            stateE,
            stateF,
            stateG,
            stateH,
            stateI,
            stateJ,
            composer,
            changed,
        )
    }
}
