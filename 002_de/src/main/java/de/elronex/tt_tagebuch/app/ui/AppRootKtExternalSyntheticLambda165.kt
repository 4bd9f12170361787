/*
 * Bundles the app dependencies, a diary date and three MutableState holders into a no-argument
 * callback; invoking it passes all five to diaryDetailSave in constructor order.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

public class AppRootKtExternalSyntheticLambda165(
    private val dependencies: AppDependencies,
    private val state: MutableState<*>,
    private val date: DiaryDate,
    private val state1: MutableState<*>,
    private val state2: MutableState<*>,
) : Function0<Unit> {
    /**
     * Order matters here: state, state1 and state2 are all typed MutableState<*>, so swapping them
     * in create or in this call would still compile.
     */
    override fun invoke(): Unit =
        diaryDetailSave(dependencies, state, date, state1, state2)

  public companion object {
    @JvmStatic
    public fun create(
      dependencies: AppDependencies,
      state: MutableState<*>,
      date: DiaryDate,
      state1: MutableState<*>,
      state2: MutableState<*>
    ): AppRootKtExternalSyntheticLambda165 = AppRootKtExternalSyntheticLambda165(dependencies,
        state, date, state1, state2)
  }
}
