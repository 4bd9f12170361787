/*
 * Captures a String key and a Map, and passes them to an AppRootKt function together with the two
 * invoke arguments cast to Composer and Int.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer

class `AppRootKt$$ExternalSyntheticLambda193`(
    key: String,
    params: Map<*, *>,
) : Function2<Any?, Any?, Any?> {
    val key: String = key
    /**
     * The map is held by reference, not copied. Changes made to the underlying object through a
     * mutable reference are therefore visible at invoke time.
     */
    val params: Map<*, *> = params

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1506$lambda$1505`(
            key,
            params,
            p1 as Composer?,
            p2 as Int?,
        )
    }

    companion object {
        @JvmStatic
        fun create(key: String, params: Map<*, *>): `AppRootKt$$ExternalSyntheticLambda193` {
            return `AppRootKt$$ExternalSyntheticLambda193`(
                key = key,
                params = params,
            )
        }
    }
}
