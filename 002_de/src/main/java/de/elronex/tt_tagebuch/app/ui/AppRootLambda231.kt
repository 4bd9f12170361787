/*
 * Binds one state holder and, each time it receives two texts, passes the holder with mutVisible
 * and mutAuthors, in that order, to diaryDetailScreenLambda1336.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Diary detail screen callback taking two text values. */
class AppRootLambda231(@JvmField val state: MutableState<*>) : Function2<String, String, Unit> {

    override fun invoke(mutVisible: String, mutAuthors: String): Unit {
        return diaryDetailScreenLambda1336(state, mutVisible, mutAuthors)
    }

    companion object {
        @JvmStatic
        fun create(state: MutableState<*>): AppRootLambda231 = AppRootLambda231(state)
    }
}
