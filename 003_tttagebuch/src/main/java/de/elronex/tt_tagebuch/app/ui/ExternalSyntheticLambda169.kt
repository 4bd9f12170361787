/*
 * Keeps two MutableState objects. A no-argument invoke passes them in order to a DiaryDetailScreen
 * function ending in lambda$1422 and returns its result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda169`(
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function0<Any?> {
    @JvmField val `f$0`: MutableState<*> = mutableState
    @JvmField val `f$1`: MutableState<*> = mutableState2

    override fun invoke(): Any? {
        // The order f$0, f$1 must match the target's parameters; the compiler cannot tell the two
        // states apart.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1465$lambda$1423$lambda$1422`(`f$0`, `f$1`)
    }

    companion object {
        @JvmStatic
        fun create(
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda169` {
            return `AppRootKt$$ExternalSyntheticLambda169`(mutableState, mutableState2)
        }
    }
}
