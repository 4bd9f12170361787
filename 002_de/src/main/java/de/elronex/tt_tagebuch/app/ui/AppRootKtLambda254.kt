/*
 * Each invoke passes the captured flag and two MutableState holders to
 * diaryDetailScreenLambda1429, followed by the composer and change flags.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class AppRootKtLambda254(
    private val flag: Boolean,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        diaryDetailScreenLambda1429(
            flag,
            stateA,
            stateB,
            composer,
            changed,
        )
    }
}
