/*
 * Bundles AppDependencies, an index, a DiaryDate and twelve MutableState holders into a () -> Unit
 * callback. The companion's create builds it with the same arguments in the same order, and invoke
 * passes each captured value to diaryDetailScreenLambda1306. index and date are fixed when the
 * object is built, while the class keeps references to the holders passed in, so the callee
 * receives those same holders on every call.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

/** Forwards an action of the diary detail screen with its captured state to its lambda body. */
  class AppRootLambda219( val dependencies: AppDependencies, val firstState: MutableState<Any?>, val secondState: MutableState<Any?>, val index: Int, val date: DiaryDate, val thirdState: MutableState<Any?>, val fourthState: MutableState<Any?>, val fifthState: MutableState<Any?>, val sixthState: MutableState<Any?>, val seventhState: MutableState<Any?>, val eighthState: MutableState<Any?>, val ninthState: MutableState<Any?>, val tenthState: MutableState<Any?>, val eleventhState: MutableState<Any?>, val twelfthState: MutableState<Any?>, ) : Function0<Unit> {
    companion object { 
      /**
       * Takes exactly the constructor's parameters and returns a new instance without checking or
       * transforming any of them.
       */
      fun create( dependencies: AppDependencies, firstState: MutableState<Any?>, secondState: MutableState<Any?>, index: Int, date: DiaryDate, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, fifthState: MutableState<Any?>, sixthState: MutableState<Any?>, seventhState: MutableState<Any?>, eighthState: MutableState<Any?>, ninthState: MutableState<Any?>, tenthState: MutableState<Any?>, eleventhState: MutableState<Any?>, twelfthState: MutableState<Any?>, ): AppRootLambda219 { 
        return AppRootLambda219( dependencies, firstState, secondState, index, date, thirdState, fourthState, fifthState, sixthState, seventhState, eighthState, ninthState, tenthState, eleventhState, twelfthState, )
      } 
    }
    /**
     * Order mirrors the constructor: dependencies, firstState, secondState, index, date, then
     * thirdState through twelfthState; because the twelve states share one type, a reordering
     * compiles silently.
     */
    override fun invoke() = diaryDetailScreenLambda1306( dependencies, firstState, secondState, index, date, thirdState, fourthState, fifthState, sixthState, seventhState, eighthState, ninthState, tenthState, eleventhState, twelfthState,)
  }
