/*
 * Holds two MutableState objects. On each no-argument call it passes them, in field order, to a
 * DiaryDetailScreen function under lambda$1389, and returns that function's result.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda159`(
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function0<Any?> {
    @JvmField val `f$0`: MutableState<*> = mutableState
    /**
     * Both fields have the same type, so f$0 and f$1 must keep the order the target expects.
     */
    @JvmField val `f$1`: MutableState<*> = mutableState2

    override fun invoke(): Any? {
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1367$lambda$1366`(`f$0`, `f$1`)
    }

    companion object {
        @JvmStatic
        fun create(
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda159` {
            return `AppRootKt$$ExternalSyntheticLambda159`(mutableState, mutableState2)
        }
    }
}
