/*
 * Binds a note, dependencies, id and enabled flag to DiaryDetailNoteContent, giving a content
 * lambda that takes only a Composer and an Int.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryNote

/** Content showing a note on the diary detail screen. */
class DiaryDetailNoteContentLambda(
    val note: DiaryNote,
    val dependencies: AppDependencies,
    val id: Int,
    val enabled: Boolean
) : (Composer, Int) -> Unit {
    /**
     * The composer and changed values from the caller are forwarded after the bound arguments,
     * unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) =
        DiaryDetailNoteContent(note, dependencies, id, enabled, composer, changed)

    companion object {
        @JvmStatic
        fun create(
            note: DiaryNote,
            dependencies: AppDependencies,
            id: Int,
            enabled: Boolean
        ): DiaryDetailNoteContentLambda = DiaryDetailNoteContentLambda(note, dependencies, id, enabled)
    }
}
