/*
 * Wraps one MutableState as a String callback that passes the state and the received text to
 * diaryDetailTextChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

public class DiaryDetailTextChangedLambda(
    private val state: MutableState<*>,
) : Function1<String, Unit> {
    override fun invoke(p1: String): Unit = diaryDetailTextChanged(state, p1)

  public companion object {
    @JvmStatic
    public fun create(state: MutableState<*>): DiaryDetailTextChangedLambda =
        DiaryDetailTextChangedLambda(state)
  }
}
