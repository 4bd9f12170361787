/*
 * Wraps onDiaryDetailTagClick as a no-argument click callback, capturing the dependencies, id and
 * tag at construction so each click passes the same three values.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag

/** Click action for a tag on the diary detail screen. */
class DiaryDetailTagClickLambda(
    val dependencies: AppDependencies,
    val id: Int,
    val tag: DiaryTag
) : () -> Unit {
    override fun invoke() = onDiaryDetailTagClick(dependencies, id, tag)

    companion object {
        @JvmStatic
        fun create(dependencies: AppDependencies, id: Int, tag: DiaryTag): DiaryDetailTagClickLambda =
            DiaryDetailTagClickLambda(dependencies, id, tag)
    }
}
