/*
 * Wraps one predefined activity and four shared MutableState holders into a no-argument click
 * callback, which hands all of them to diaryDetailActivityClick each time it runs.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

/**
 * Click callback for a predefined activity; forwards to [diaryDetailActivityClick].
 */
internal class DiaryDetailActivityClickLambda(
    private val activity: PredefinedActivityDto,
    private val visible: MutableState<Boolean>,
    private val text: MutableState<String>,
    private val search: MutableState<String>,
    private val applyWikitext: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The states are passed as references, not values, so anything diaryDetailActivityClick
        // writes into them is seen by every other holder of the same states.
        diaryDetailActivityClick(
            activity = activity,
            visible = visible,
            text = text,
            search = search,
            applyWikitext = applyWikitext,
        )
    }
}
