package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

/** Forwards the row content of a predefined activity entry to its lambda body. */
  class AppRootLambda214( val dto: PredefinedActivityDto, ) : Function3<RowScope, Composer, Int, Unit> {
    companion object { 
      fun create( dto: PredefinedActivityDto, ): AppRootLambda214 { 
        return AppRootLambda214( dto, )
      } 
    }
    /**
     * Only the activity dto is captured. Row scope, composer and changed flags come from each call
     * and are forwarded unchanged.
     */
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) = diaryDetailScreenLambda1296( dto, rowScope, composer, changed)
  }
