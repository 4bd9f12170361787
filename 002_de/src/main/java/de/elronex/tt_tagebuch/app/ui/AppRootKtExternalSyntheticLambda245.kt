/*
 * Provides composable content that passes two captured MutableState references, followed by the
 * Composer and Int it receives, to a DiaryDetailScreen handler in AppRootKt.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda245`(
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function2<Any?, Any?, Unit> {
    @JvmField val `f$0`: MutableState<*> = mutableState
    @JvmField val `f$1`: MutableState<*> = mutableState2

    /**
     * Both arguments are cast without checks, so anything other than a Composer and a non-null Int
     * throws.
     */
    override fun invoke(obj: Any?, obj2: Any?): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1373`(
            `f$0`, `f$1`, obj as Composer, obj2 as Int
        )

    companion object {
        @JvmStatic
        fun create(
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda245` =
            `AppRootKt$$ExternalSyntheticLambda245`(mutableState, mutableState2)
    }
}
