/*
 * Stores the arguments for one nested diary-detail composable call and exposes them as a
 * two-argument function. Each invocation passes every stored value, in constructor order, to
 * diaryDetailNestedScreenLambda1161 with the Composer and Int it receives.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto

class DiaryDetailNestedComposableLambda(
    val dto: MemberGroupPhotoDto,
    val text: String,
    val values: Map<*, *>,
    val flag: Boolean,
    val dependencies: AppDependencies,
    val index: Int,
    val state: MutableState<*>,
    val secondState: MutableState<*>,
) : (Any?, Any?) -> Any? {
    /**
     * p1 must be a Composer and p2 a non-null Int, otherwise the casts throw.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? =
        diaryDetailNestedScreenLambda1161(
            dto,
            text,
            values,
            flag,
            dependencies,
            index,
            state,
            secondState,
            (p1 as Composer),
            (p2 as Int),
        )

    companion object {
        // @JvmStatic exposes create as a static method to Java callers; it only forwards to the
        // constructor.
        @JvmStatic
        fun create(
            dto: MemberGroupPhotoDto,
            text: String,
            values: Map<*, *>,
            flag: Boolean,
            dependencies: AppDependencies,
            index: Int,
            state: MutableState<*>,
            secondState: MutableState<*>,
        ): DiaryDetailNestedComposableLambda =
            DiaryDetailNestedComposableLambda(dto, text, values, flag, dependencies, index, state, secondState)
    }
}
