/*
 * On each invoke, forwards its captured flag and two MutableState holders to
 * diaryDetailScreenLambda1400, together with the composer and change flags.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class AppRootKtLambda250(
    private val flag: Boolean,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        diaryDetailScreenLambda1400(
            flag,
            stateA,
            stateB,
            composer,
            changed,
        )
    }
}
