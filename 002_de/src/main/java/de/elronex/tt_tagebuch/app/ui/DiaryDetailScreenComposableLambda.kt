/*
 * Stores a diary date, its callbacks and an int flags value, and exposes them as a two-argument
 * function. Each invocation passes them, in constructor order, to diaryDetailScreenLambda1509 with
 * the received Composer and Int.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class DiaryDetailScreenComposableLambda(
    val index: Int,
    val date: DiaryDate,
    val dependencies: AppDependencies,
    val onSave: () -> Unit,
    val onDelete: () -> Unit,
    val onBack: () -> Unit,
    val flags: Int,
) : (Any?, Any?) -> Any? {
    /**
     * p1 must be a Composer and p2 a non-null Int, otherwise the casts throw.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        diaryDetailScreenLambda1509(
            index,
            date,
            dependencies,
            onSave,
            onDelete,
            onBack,
            flags,
            (p1 as Composer),
            (p2 as Int),
        )

    companion object {
        // Factory that only forwards its arguments to the constructor.
        @JvmStatic
        fun create(
            index: Int,
            date: DiaryDate,
            dependencies: AppDependencies,
            onSave: () -> Unit,
            onDelete: () -> Unit,
            onBack: () -> Unit,
            flags: Int,
        ): DiaryDetailScreenComposableLambda =
            DiaryDetailScreenComposableLambda(index, date, dependencies, onSave, onDelete, onBack, flags)
    }
}
