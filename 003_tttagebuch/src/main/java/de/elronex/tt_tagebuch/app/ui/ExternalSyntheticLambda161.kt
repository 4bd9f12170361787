/*
 * Holds two MutableState objects and serves as a Composer-and-Int function. It forwards both
 * states, followed by the casted composer and changed values, to a DiaryDetailScreen function
 * ending in lambda$1373.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class `AppRootKt$$ExternalSyntheticLambda161`(
    mutableState: MutableState<*>,
    mutableState2: MutableState<*>
) : Function2<Any?, Any?, Any?> {
    @JvmField val `f$0`: MutableState<*> = mutableState
    @JvmField val `f$1`: MutableState<*> = mutableState2

    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Both casts are unchecked until runtime; a caller passing other types gets an exception
        // here.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1389$lambda$1373`(
            `f$0`, `f$1`, composer as Composer, changed as Int
        )
    }

    companion object {
        @JvmStatic
        fun create(
            mutableState: MutableState<*>,
            mutableState2: MutableState<*>
        ): `AppRootKt$$ExternalSyntheticLambda161` {
            return `AppRootKt$$ExternalSyntheticLambda161`(mutableState, mutableState2)
        }
    }
}
