/*
 * Wraps one MutableState as a callback taking a nullable Int; the value, null included, goes
 * unchanged to diaryDetailIntChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

public class DiaryDetailIntChangedLambda(
    private val state: MutableState<*>,
) : Function1<Int?, Unit> {
    override fun invoke(p1: Int?): Unit = diaryDetailIntChanged(state, p1)

  public companion object {
    @JvmStatic
    public fun create(state: MutableState<*>): DiaryDetailIntChangedLambda =
        DiaryDetailIntChangedLambda(state)
  }
}
