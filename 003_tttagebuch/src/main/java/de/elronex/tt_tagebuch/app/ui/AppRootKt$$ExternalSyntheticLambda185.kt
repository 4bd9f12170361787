/*
 * Holds a DiaryNote, the dependencies, an index and a Boolean flag. When invoked with two
 * arguments, it forwards them with a Composer and an Int to one AppRootKt function.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryNote

class `AppRootKt$$ExternalSyntheticLambda185`(
    note: DiaryNote,
    dependencies: AppDependencies,
    index: Int,
    flag: Boolean,
) : Function2<Any?, Any?, Any?> {
    val note: DiaryNote = note
    val dependencies: AppDependencies = dependencies
    val index: Int = index
    /**
     * This plain Boolean is copied at construction, so a later change in the caller does not reach
     * this object. Passing a new value needs a new instance.
     */
    val flag: Boolean = flag

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 must be a Composer and p2 an Int, or either may be null. Anything else throws
        // ClassCastException.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1493$lambda$1492`(
            note,
            dependencies,
            index,
            flag,
            p1 as Composer?,
            p2 as Int?,
        )
    }

    companion object {
        @JvmStatic
        fun create(
            note: DiaryNote,
            dependencies: AppDependencies,
            index: Int,
            flag: Boolean,
        ): `AppRootKt$$ExternalSyntheticLambda185` {
            return `AppRootKt$$ExternalSyntheticLambda185`(
                note = note,
                dependencies = dependencies,
                index = index,
                flag = flag,
            )
        }
    }
}
