package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Forwards a text change of the diary detail screen to its lambda body. */
  class AppRootLambda221( val state: MutableState<Any?>, ) : Function1<String, Unit> {
    companion object { 
      fun create( state: MutableState<Any?>, ): AppRootLambda221 { 
        return AppRootLambda221( state, )
      } 
    }
    /**
     * The text reaches the body unchanged. Empty or blank input is not filtered at this point.
     */
    override fun invoke(value: String) = diaryDetailScreenLambda1310( state, value,)
  }
