/*
 * Holds two MutableState references and, on a no-argument call, hands them to a DiaryDetailScreen
 * handler in AppRootKt that is different from the one used by the class ending in 243.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda247`(
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function0<Unit> {
    @JvmField val `f$0`: MutableState<*> = mutableState
    @JvmField val `f$1`: MutableState<*> = mutableState2

    /**
     * Nothing happens at construction; the handler runs only on invoke, with the states in capture
     * order.
     */
    override fun invoke(): Unit =
        AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1418$lambda$1394$lambda$1393`(`f$0`, `f$1`)

    companion object {
        @JvmStatic
        fun create(
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda247` =
            `AppRootKt$$ExternalSyntheticLambda247`(mutableState, mutableState2)
    }
}
