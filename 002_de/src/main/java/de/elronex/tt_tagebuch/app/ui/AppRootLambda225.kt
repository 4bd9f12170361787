package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Diary detail screen callback bound to one state holder. */
class AppRootLambda225(@JvmField val state: MutableState<*>) : Function0<Unit> {

    override fun invoke(): Unit {
        // Passes the holder itself, not its current value, so nothing is snapshotted when this
        // callback is created.
        return diaryDetailScreenLambda1322(state)
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): AppRootLambda225 = AppRootLambda225(state)
    }
}
