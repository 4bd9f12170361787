/*
 * Holds a Boolean and two MutableState objects as a Composer-and-Int function. It forwards them
 * with the casted composer and changed values to a DiaryDetailScreen function ending in
 * lambda$1429.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda171`(
    flag: Boolean,
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function2<Any?, Any?, Any?> {
    /**
     * Fixed at creation; later changes to the caller's flag do not reach this instance.
     */
    @JvmField val `f$0`: Boolean = flag
    @JvmField val `f$1`: MutableState<*> = mutableState
    @JvmField val `f$2`: MutableState<*> = mutableState2

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Returns the target's result unchanged; bad argument types throw at the casts.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1465$lambda$1429`(
            `f$0`, `f$1`, `f$2`, composer as Composer, changed as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            flag: Boolean,
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda171` {
            return `AppRootKt$$ExternalSyntheticLambda171`(flag, mutableState, mutableState2)
        }
    }
}
