/*
 * Binds a dependencies object, an index and a DiaryTag into a no-argument function object that
 * calls an AppRootKt function with them.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag

class `AppRootKt$$ExternalSyntheticLambda183`(
    dependencies: AppDependencies,
    index: Int,
    tag: DiaryTag,
) : Function0<Any?> {
    val dependencies: AppDependencies = dependencies
    /**
     * No MutableState is held here. All three values are fixed at construction, so every invoke
     * passes the same arguments.
     */
    val index: Int = index
    val tag: DiaryTag = tag

    override fun invoke(): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1488$lambda$1486$lambda$1485`(
            dependencies,
            index,
            tag,
        )
    }

    companion object {
        @JvmStatic
        fun create(
            dependencies: AppDependencies,
            index: Int,
            tag: DiaryTag,
        ): `AppRootKt$$ExternalSyntheticLambda183` {
            return `AppRootKt$$ExternalSyntheticLambda183`(
                dependencies = dependencies,
                index = index,
                tag = tag,
            )
        }
    }
}
