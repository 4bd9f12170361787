/*
 * Wraps one captured MutableState as a one-argument function that hands each LayoutCoordinates it
 * receives, together with that state, to diaryDetailLayoutChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

public class AppRootKtExternalSyntheticLambda162(
    private val state: MutableState<*>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(p1: LayoutCoordinates): Unit = diaryDetailLayoutChanged(state, p1)

  public companion object {
    // JvmStatic makes create callable from Java as a plain static method on the class.
    @JvmStatic
    public fun create(state: MutableState<*>): AppRootKtExternalSyntheticLambda162 =
        AppRootKtExternalSyntheticLambda162(state)
  }
}
