/*
 * Parameterless callback that, whenever it runs, passes its three captured MutableState holders in
 * order to diaryDetailScreenLambda1466.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class AppRootKtLambda256(
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        diaryDetailScreenLambda1466(
            stateA,
            stateB,
            stateC,
        )
    }
}
