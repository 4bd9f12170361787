/*
 * Bundles a MemberGroupPhotoDto, a label, a Map, an enabled flag, the dependencies, an index and
 * two MutableState holders. On each two-argument invoke, it passes them with a Composer and an Int
 * to an AppRootKt function. The String, flag and index are fixed at construction, while the map
 * and both holders stay shared with the creator.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto

class `AppRootKt$$ExternalSyntheticLambda291`(
    dto: MemberGroupPhotoDto,
    label: String,
    extras: Map<*, *>,
    enabled: Boolean,
    dependencies: AppDependencies,
    index: Int,
    state0: MutableState<*>,
    state1: MutableState<*>,
) : Function2<Any?, Any?, Any?> {
    val dto: MemberGroupPhotoDto = dto
    val label: String = label
    val extras: Map<*, *> = extras
    /**
     * The flag is copied when the object is built, so passing a different flag requires creating a
     * new instance.
     */
    val enabled: Boolean = enabled
    val dependencies: AppDependencies = dependencies
    val index: Int = index
    val state0: MutableState<*> = state0
    val state1: MutableState<*> = state1

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // state0 and state1 are both MutableState<*>, so swapping them here would still
        // type-check, and their order must match the target's. A p1 that is not a Composer, or a
        // p2 that is not an Int, throws ClassCastException.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1162$lambda$1161`(
            dto,
            label,
            extras,
            enabled,
            dependencies,
            index,
            state0,
            state1,
            p1 as Composer?,
            p2 as Int?,
        )
    }

    companion object {
        @JvmStatic
        fun create(
            dto: MemberGroupPhotoDto,
            label: String,
            extras: Map<*, *>,
            enabled: Boolean,
            dependencies: AppDependencies,
            index: Int,
            state0: MutableState<*>,
            state1: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda291` {
            return `AppRootKt$$ExternalSyntheticLambda291`(
                dto = dto,
                label = label,
                extras = extras,
                enabled = enabled,
                dependencies = dependencies,
                index = index,
                state0 = state0,
                state1 = state1,
            )
        }
    }
}
