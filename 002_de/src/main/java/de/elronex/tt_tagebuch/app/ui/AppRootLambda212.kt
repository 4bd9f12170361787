package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Forwards an action of the diary detail screen to its lambda body. */
  class AppRootLambda212( val state: MutableState<Any?>, ) : Function0<Unit> {
    companion object { 
      fun create( state: MutableState<Any?>, ): AppRootLambda212 { 
        return AppRootLambda212( state, )
      } 
    }
    /**
     * The same state instance captured at creation is handed on every time the action fires.
     */
    override fun invoke() = diaryDetailScreenLambda1288( state, )
  }
