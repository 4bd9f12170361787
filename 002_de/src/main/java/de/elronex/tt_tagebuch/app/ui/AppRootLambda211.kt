package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/** Forwards a row content callback of the diary detail screen to its lambda body. */
  class AppRootLambda211( val state: MutableState<Any?>, ) : Function3<RowScope, Composer, Int, Unit> {
    companion object { 
      fun create( state: MutableState<Any?>, ): AppRootLambda211 { 
        return AppRootLambda211( state, )
      } 
    }
    /**
     * Row scope, composer and changed flags are passed on exactly as received, so the body runs in
     * the caller's composition.
     */
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) = diaryDetailScreenLambda1287( state, rowScope, composer, changed)
  }
