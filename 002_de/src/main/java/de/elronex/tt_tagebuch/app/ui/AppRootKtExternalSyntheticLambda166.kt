/*
 * Wraps one captured MutableState as a one-argument function that hands each LayoutCoordinates it
 * receives, together with that state, to diaryDetailBoundsChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

public class AppRootKtExternalSyntheticLambda166(
    private val state: MutableState<*>,
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(p1: LayoutCoordinates): Unit = diaryDetailBoundsChanged(state, p1)

  public companion object {
    // Static factory that only calls the constructor; JvmStatic exposes it to Java as a static
    // method.
    @JvmStatic
    public fun create(state: MutableState<*>): AppRootKtExternalSyntheticLambda166 =
        AppRootKtExternalSyntheticLambda166(state)
  }
}
