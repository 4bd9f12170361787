/*
 * Bundles AppDependencies, two states, an index, a DiaryDate and five more states into a () ->
 * Unit callback whose invoke forwards them to diaryDetailScreenLambda1314. index and date are
 * fixed at construction, while the class keeps references to the MutableState holders passed in,
 * so the callee receives those same holders.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/** Forwards an action of the diary detail screen with its captured state to its lambda body. */
  class AppRootLambda223( val dependencies: AppDependencies, val firstState: MutableState<Any?>, val secondState: MutableState<Any?>, val index: Int, val date: DiaryDate, val thirdState: MutableState<Any?>, val fourthState: MutableState<Any?>, val fifthState: MutableState<Any?>, val sixthState: MutableState<Any?>, val seventhState: MutableState<Any?>, ) : Function0<Unit> {
    companion object { 
      fun create( dependencies: AppDependencies, firstState: MutableState<Any?>, secondState: MutableState<Any?>, index: Int, date: DiaryDate, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, ): AppRootLambda223 { 
        return AppRootLambda223( dependencies, firstState, secondState, index, date, thirdState, fourthState, fifthState, sixthState, seventhState, )
      } 
    }
    /**
     * Order must match diaryDetailScreenLambda1314, with index and date placed between secondState
     * and thirdState.
     */
    override fun invoke() = diaryDetailScreenLambda1314( dependencies, firstState, secondState, index, date, thirdState, fourthState, fifthState, sixthState, seventhState,)
  }
