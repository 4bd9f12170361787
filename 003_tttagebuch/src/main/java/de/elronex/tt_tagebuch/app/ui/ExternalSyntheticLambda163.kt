/*
 * Keeps two MutableState objects. A no-argument invoke passes them in field order to a
 * DiaryDetailScreen function ending in lambda$1393 and returns its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda163`(
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function0<Any?> {
    @JvmField val `f$0`: MutableState<*> = mutableState
    @JvmField val `f$1`: MutableState<*> = mutableState2

    override fun invoke(): Any? {
        // Swapping f$0 and f$1 compiles, since both are MutableState<*>, but sends the states to
        // the wrong parameters.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1418$lambda$1394$lambda$1393`(`f$0`, `f$1`)
    }

    companion object {
        @JvmStatic
        fun create(
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda163` {
            return `AppRootKt$$ExternalSyntheticLambda163`(mutableState, mutableState2)
        }
    }
}
