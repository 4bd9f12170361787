/*
 * Binds one tag to DiaryDetailTagContent as row content that takes a RowScope, a Composer and an
 * Int.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag

/** Row content showing a tag on the diary detail screen. */
class DiaryDetailTagContentLambda(
    val tag: DiaryTag
) : (RowScope, Composer, Int) -> Unit {
    /**
     * The bound tag is passed first, then the caller's arguments in order.
     */
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) =
        DiaryDetailTagContent(tag, rowScope, composer, changed)

    companion object {
        @JvmStatic
        fun create(tag: DiaryTag): DiaryDetailTagContentLambda = DiaryDetailTagContentLambda(tag)
    }
}
