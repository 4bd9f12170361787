package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Forwards a text change of the diary detail screen to its lambda body. */
  class AppRootLambda218( val state: MutableState<Any?>, ) : Function1<String, Unit> {
    companion object { 
      fun create( state: MutableState<Any?>, ): AppRootLambda218 { 
        return AppRootLambda218( state, )
      } 
    }
    /**
     * The text reaches the body unchanged. Empty or blank input is not filtered at this point.
     */
    override fun invoke(value: String) = diaryDetailScreenLambda1303( state, value,)
  }
