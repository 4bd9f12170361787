/*
 * Wraps one MutableState as a Boolean callback that passes the state and the received flag to
 * diaryDetailFlagChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

public class DiaryDetailFlagChangedLambda(
    private val state: MutableState<*>,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean): Unit = diaryDetailFlagChanged(state, p1)

  public companion object {
    @JvmStatic
    public fun create(state: MutableState<*>): DiaryDetailFlagChangedLambda =
        DiaryDetailFlagChangedLambda(state)
  }
}
