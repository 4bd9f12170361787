/*
 * Parameterless callback that calls diaryDetailScreenLambda1422 with its two captured MutableState
 * holders each time it runs.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class AppRootKtLambda252(
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        diaryDetailScreenLambda1422(
            stateA,
            stateB,
        )
    }
}
