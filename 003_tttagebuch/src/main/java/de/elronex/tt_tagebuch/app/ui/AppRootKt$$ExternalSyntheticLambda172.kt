/*
 * Wraps a diary activity item, an enabled flag and eleven MutableState holders into a two-argument
 * function object. When invoked, it forwards all of them to one AppRootKt function, with the two
 * runtime arguments cast to Composer and Int. Callers build it through create and hand it on
 * wherever a Function2 is expected. The holders are kept by reference, so they stay shared with
 * whoever created the object.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

class `AppRootKt$$ExternalSyntheticLambda172`(
    item: DiaryDateActivityItem,
    enabled: Boolean,
    state0: MutableState<*>,
    state1: MutableState<*>,
    state2: MutableState<*>,
    state3: MutableState<*>,
    state4: MutableState<*>,
    state5: MutableState<*>,
    state6: MutableState<*>,
    state7: MutableState<*>,
    state8: MutableState<*>,
    state9: MutableState<*>,
    state10: MutableState<*>,
) : Function2<Any?, Any?, Any?> {
    val item: DiaryDateActivityItem = item
    /**
     * The flag is copied once at construction, so a later change in the caller is not seen here.
     * The MutableState fields below are different: their holders are shared.
     */
    val enabled: Boolean = enabled
    val state0: MutableState<*> = state0
    val state1: MutableState<*> = state1
    val state2: MutableState<*> = state2
    val state3: MutableState<*> = state3
    val state4: MutableState<*> = state4
    val state5: MutableState<*> = state5
    val state6: MutableState<*> = state6
    val state7: MutableState<*> = state7
    val state8: MutableState<*> = state8
    val state9: MutableState<*> = state9
    val state10: MutableState<*> = state10

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The argument order follows the target's parameter list, with the captured values first
        // and then p1 and p2. A p1 that is not a Composer, or a p2 that is not an Int, throws
        // ClassCastException here. Null passes both casts because they are nullable.
        return AppRootKt.`DiaryDetailScreen$lambda$1508$lambda$1507$lambda$1465$lambda$1464`(
            item,
            enabled,
            state0,
            state1,
            state2,
            state3,
            state4,
            state5,
            state6,
            state7,
            state8,
            state9,
            state10,
            p1 as Composer?,
            p2 as Int?,
        )
    }

    companion object {
        /**
         * JvmStatic makes create callable from Java as a static method on the class itself. Each
         * call returns a new instance.
         */
        @JvmStatic
        fun create(
            item: DiaryDateActivityItem,
            enabled: Boolean,
            state0: MutableState<*>,
            state1: MutableState<*>,
            state2: MutableState<*>,
            state3: MutableState<*>,
            state4: MutableState<*>,
            state5: MutableState<*>,
            state6: MutableState<*>,
            state7: MutableState<*>,
            state8: MutableState<*>,
            state9: MutableState<*>,
            state10: MutableState<*>,
        ): `AppRootKt$$ExternalSyntheticLambda172` {
            return `AppRootKt$$ExternalSyntheticLambda172`(
                item = item,
                enabled = enabled,
                state0 = state0,
                state1 = state1,
                state2 = state2,
                state3 = state3,
                state4 = state4,
                state5 = state5,
                state6 = state6,
                state7 = state7,
                state8 = state8,
                state9 = state9,
                state10 = state10,
            )
        }
    }
}
