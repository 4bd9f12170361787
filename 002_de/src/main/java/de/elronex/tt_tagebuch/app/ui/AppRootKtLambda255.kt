/*
 * Holds an activity item, a flag and eleven MutableState holders, and presents them as a
 * (Composer, Int) -> Unit. Every invoke calls diaryDetailScreenLambda1464 with those values, then
 * the composer and change flags.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class AppRootKtLambda255(
    private val item: DiaryDateActivityItem,
    private val flag: Boolean,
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
    private val stateK: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The eleven holders are passed in stateA to stateK order. Because they are the same
        // objects the constructor received, any value the callee sets is seen by others sharing
        // them.
        diaryDetailScreenLambda1464(
            item,
            flag,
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
            stateK,
            composer,
            changed,
        )
    }
}
