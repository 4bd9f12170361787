package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Forwards a text change of the diary detail screen to its lambda body. */
  class AppRootLambda215( val firstState: MutableState<Any?>, val secondState: MutableState<Any?>, ) : Function1<String, Unit> {
    companion object { 
      fun create( firstState: MutableState<Any?>, secondState: MutableState<Any?>, ): AppRootLambda215 { 
        return AppRootLambda215( firstState, secondState, )
      } 
    }
    /**
     * The new text goes last, after both captured states, matching the parameter order of the
     * body.
     */
    override fun invoke(value: String) = diaryDetailScreenLambda1299( firstState, secondState, value,)
  }
