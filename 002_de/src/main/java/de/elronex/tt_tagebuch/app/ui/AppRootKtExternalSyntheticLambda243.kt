/*
 * Wraps two MutableState references in a no-argument callback that, when invoked, passes both in
 * capture order to a DiaryDetailScreen handler in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda243`(
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function0<Unit> {
    @JvmField val `f$0`: MutableState<*> = mutableState
    @JvmField val `f$1`: MutableState<*> = mutableState2

    /**
     * The states are passed as references, so the handler works on the live states rather than on
     * values taken at creation.
     */
    override fun invoke(): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1367$lambda$1366`(`f$0`, `f$1`)

    companion object {
        @JvmStatic
        fun create(
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda243` =
            `AppRootKt$$ExternalSyntheticLambda243`(mutableState, mutableState2)
    }
}
