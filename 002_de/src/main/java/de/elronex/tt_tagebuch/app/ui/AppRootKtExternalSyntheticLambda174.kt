/*
 * Captures three MutableState holders and, for each DiaryPlanGroup it is called with, passes them
 * plus that group to diaryDetailPlanGroupSelected.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

public class AppRootKtExternalSyntheticLambda174(
    private val state: MutableState<*>,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
) : Function1<DiaryPlanGroup, Unit> {
    /**
     * The group goes last, after the states in constructor order; all three share the type
     * MutableState<*>, so the compiler cannot catch swapped states.
     */
    override fun invoke(p1: DiaryPlanGroup): Unit =
        diaryDetailPlanGroupSelected(state, state1, state2, p1)

  public companion object {
    @JvmStatic
    public fun create(
      state: MutableState<*>,
      state1: MutableState<*>,
      state2: MutableState<*>
    ): AppRootKtExternalSyntheticLambda174 = AppRootKtExternalSyntheticLambda174(state, state1,
        state2)
  }
}
