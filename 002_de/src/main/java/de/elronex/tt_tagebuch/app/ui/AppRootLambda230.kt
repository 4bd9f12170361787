/*
 * Binds one state holder and, for each text value it receives, passes the holder and that text to
 * diaryDetailScreenLambda1334.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Diary detail screen callback taking one text value. */
class AppRootLambda230(@JvmField val state: MutableState<*>) : Function1<String, Unit> {

    override fun invoke(mut: String): Unit {
        return diaryDetailScreenLambda1334(state, mut)
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): AppRootLambda230 = AppRootLambda230(state)
    }
}
