/*
 * Wraps one captured MutableState as a one-argument function that hands each DiaryPlanGroup it
 * receives, together with that state, to diaryDetailGroupChanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

public class AppRootKtExternalSyntheticLambda178(
    private val state: MutableState<*>,
) : Function1<DiaryPlanGroup, Unit> {
    override fun invoke(p1: DiaryPlanGroup): Unit = diaryDetailGroupChanged(state, p1)

  public companion object {
    // JvmStatic makes create callable from Java as a plain static method.
    @JvmStatic
    public fun create(state: MutableState<*>): AppRootKtExternalSyntheticLambda178 =
        AppRootKtExternalSyntheticLambda178(state)
  }
}
