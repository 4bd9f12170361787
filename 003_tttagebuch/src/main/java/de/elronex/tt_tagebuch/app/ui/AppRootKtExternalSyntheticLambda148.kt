/*
 * Wraps one MutableState as a single-argument function that casts its argument to
 * GroupActivitySummary and passes both to a DiaryDetailScreen helper in AppRootKt; a null or other
 * type fails the cast.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary

class `AppRootKt$$ExternalSyntheticLambda148`(
    @JvmField val `f$0`: MutableState<*>,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1362$lambda$1361$lambda$1360$lambda$1341$lambda$1340`(`f$0`, o as GroupActivitySummary)
    }

    companion object {
        @JvmStatic
        fun create(`f$0`: MutableState<*>): `AppRootKt$$ExternalSyntheticLambda148` {
            return `AppRootKt$$ExternalSyntheticLambda148`(`f$0`)
        }
    }
}
