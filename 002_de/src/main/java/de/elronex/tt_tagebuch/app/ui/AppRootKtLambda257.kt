/*
 * No-argument callback forwarding its single captured MutableState to diaryDetailScreenLambda1468.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class AppRootKtLambda257(
    private val stateA: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        diaryDetailScreenLambda1468(stateA)
    }
}
