/*
 * Wraps a PredefinedActivityDto and four MutableState holders as a () -> Unit callback; calling it
 * hands all five to diaryDetailScreenLambda1292 unchanged.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

/** Forwards the selection of a predefined activity to its lambda body. */
  class AppRootLambda213( val dto: PredefinedActivityDto, val firstState: MutableState<Any?>, val secondState: MutableState<Any?>, val thirdState: MutableState<Any?>, val fourthState: MutableState<Any?>, ) : Function0<Unit> {
    companion object { 
      fun create( dto: PredefinedActivityDto, firstState: MutableState<Any?>, secondState: MutableState<Any?>, thirdState: MutableState<Any?>, fourthState: MutableState<Any?>, ): AppRootLambda213 { 
        return AppRootLambda213( dto, firstState, secondState, thirdState, fourthState, )
      } 
    }
    /**
     * All four states share the type MutableState<Any?>, so swapping two of them here or in create
     * still compiles; the order must match the parameters of diaryDetailScreenLambda1292.
     */
    override fun invoke() = diaryDetailScreenLambda1292( dto, firstState, secondState, thirdState, fourthState,)
  }
