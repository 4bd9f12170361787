package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Forwards a text change of the diary detail screen to its lambda body. */
  class AppRootLambda217( val state: MutableState<Any?>, ) : Function1<String, Unit> {
    companion object { 
      fun create( state: MutableState<Any?>, ): AppRootLambda217 { 
        return AppRootLambda217( state, )
      } 
    }
    /**
     * The entered text is forwarded as given. Nothing here trims it or rejects an empty value.
     */
    override fun invoke(value: String) = diaryDetailScreenLambda1301( state, value,)
  }
