/*
 * Binds one state holder and passes it, followed by the two received texts rf and cr in their
 * given order, to diaryDetailScreenLambda1342.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Diary detail screen callback taking two text values. */
class AppRootLambda234(@JvmField val state: MutableState<*>) : Function2<String, String, Unit> {

    override fun invoke(rf: String, cr: String): Unit {
        return diaryDetailScreenLambda1342(state, rf, cr)
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): AppRootLambda234 = AppRootLambda234(state)
    }
}
