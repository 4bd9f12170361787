/*
 * Wraps one MutableState as a String callback that passes the state and the received text to
 * diaryDetailTitleChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

public class DiaryDetailTitleChangedLambda(
    private val state: MutableState<*>,
) : Function1<String, Unit> {
    override fun invoke(p1: String): Unit = diaryDetailTitleChanged(state, p1)

  public companion object {
    @JvmStatic
    public fun create(state: MutableState<*>): DiaryDetailTitleChangedLambda =
        DiaryDetailTitleChangedLambda(state)
  }
}
