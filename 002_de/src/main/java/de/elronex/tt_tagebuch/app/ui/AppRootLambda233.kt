/*
 * Binds one state holder and forwards it with each picked GroupActivitySummary to
 * diaryDetailScreenLambda1340; the holder is fixed at construction, so every pick reaches the same
 * state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary

/** Diary detail screen callback taking the picked group activity. */
class AppRootLambda233(@JvmField val state: MutableState<*>) : Function1<GroupActivitySummary, Unit> {

    override fun invoke(picked: GroupActivitySummary): Unit {
        return diaryDetailScreenLambda1340(state, picked)
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): AppRootLambda233 = AppRootLambda233(state)
    }
}
