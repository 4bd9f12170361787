/*
 * Boolean callback that passes its captured MutableState, followed by the received value, to
 * diaryDetailScreenLambda1470.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class AppRootKtLambda258(
    private val stateA: MutableState<Any?>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        diaryDetailScreenLambda1470(
            stateA,
            value,
        )
    }
}
