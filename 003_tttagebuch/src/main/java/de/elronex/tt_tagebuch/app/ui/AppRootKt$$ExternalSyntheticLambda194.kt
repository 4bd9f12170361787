/*
 * Collects two Int values, a DiaryDate, the dependencies and three no-argument callbacks. Whenever
 * it is invoked with two arguments, it forwards them with a Composer and an Int to an AppRootKt
 * function. The callbacks are passed through unchanged, and whether and when they run is left to
 * that function.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate

class `AppRootKt$$ExternalSyntheticLambda194`(
    index: Int,
    date: DiaryDate,
    dependencies: AppDependencies,
    onEdit: Function0<*>,
    onDelete: Function0<*>,
    onSave: Function0<*>,
    index2: Int,
) : Function2<Any?, Any?, Any?> {
    val index: Int = index
    val date: DiaryDate = date
    val dependencies: AppDependencies = dependencies
    val onEdit: Function0<*> = onEdit
    val onDelete: Function0<*> = onDelete
    val onSave: Function0<*> = onSave
    val index2: Int = index2

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // onEdit, onDelete and onSave share the type Function0, and index and index2 share Int. A
        // swap anywhere in this argument list would therefore still type-check, so keep it in step
        // with the target's parameter order. A p1 or p2 of the wrong type throws
        // ClassCastException.
        return AppRootKt.`DiaryDetailScreen$lambda$1509`(
            index,
            date,
            dependencies,
            onEdit,
            onDelete,
            onSave,
            index2,
            p1 as Composer?,
            p2 as Int?,
        )
    }

    companion object {
        @JvmStatic
        fun create(
            index: Int,
            date: DiaryDate,
            dependencies: AppDependencies,
            onEdit: Function0<*>,
            onDelete: Function0<*>,
            onSave: Function0<*>,
            index2: Int,
        ): `AppRootKt$$ExternalSyntheticLambda194` {
            return `AppRootKt$$ExternalSyntheticLambda194`(
                index = index,
                date = date,
                dependencies = dependencies,
                onEdit = onEdit,
                onDelete = onDelete,
                onSave = onSave,
                index2 = index2,
            )
        }
    }
}
