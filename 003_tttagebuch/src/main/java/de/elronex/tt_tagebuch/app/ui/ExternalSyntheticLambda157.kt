/*
 * Wraps one MutableState and acts as a one-argument function. It casts each argument to
 * GroupActivitySummary and forwards it with the state to the named DiaryDetailScreen function.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary

class `AppRootKt$$ExternalSyntheticLambda157`(
    mutableState: MutableState<*>
) : Function1<Any?, Any?> {
    @JvmField val `f$0`: MutableState<*> = mutableState

    override fun invoke(summary: Any?): Any? {
        // A null or differently typed summary makes the cast throw before the target runs.
        return `DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1357$lambda$1356`(
            `f$0`, summary as GroupActivitySummary
        )
    }

    companion object {
        @JvmStatic
        fun create(mutableState: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda157` {
            return `AppRootKt$$ExternalSyntheticLambda157`(mutableState)
        }
    }
}
