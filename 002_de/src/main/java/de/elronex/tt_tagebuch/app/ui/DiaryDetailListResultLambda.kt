/*
 * Adapts applyDiaryDetailList to a callback that takes only a list; the five states are bound at
 * construction and passed first, with the list last.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/** Receives a list on the diary detail screen and hands it on together with five states. */
class DiaryDetailListResultLambda(
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
    val fourthState: MutableState<*>,
    val fifthState: MutableState<*>
) : (List<*>) -> Unit {
    /**
     * All five parameters are MutableState<*>, so passing them in the wrong order would still
     * compile; keep the order as given.
     */
    override fun invoke(items: List<*>) =
        applyDiaryDetailList(firstState, secondState, thirdState, fourthState, fifthState, items)

    companion object {
        @JvmStatic
        fun create(
            firstState: MutableState<*>,
            secondState: MutableState<*>,
            thirdState: MutableState<*>,
            fourthState: MutableState<*>,
            fifthState: MutableState<*>
        ): DiaryDetailListResultLambda =
            DiaryDetailListResultLambda(firstState, secondState, thirdState, fourthState, fifthState)
    }
}
