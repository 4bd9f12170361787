/*
 * Holds one MutableState and, when invoked with no arguments, passes it to diaryDetailToggle;
 * create is a static factory for the same object.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

public class AppRootKtExternalSyntheticLambda177(
    private val state: MutableState<*>,
) : Function0<Unit> {
    override fun invoke(): Unit = diaryDetailToggle(state)

  public companion object {
    @JvmStatic
    public fun create(state: MutableState<*>): AppRootKtExternalSyntheticLambda177 =
        AppRootKtExternalSyntheticLambda177(state)
  }
}
