package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

/**
 * Value-change callback of the diary detail screen; forwards to [diaryDetailSetText].
 */
internal class DiaryDetailSetTextLambda(private val form: MutableState<DiaryFormState>) : (String) -> Unit {
    override fun invoke(value: String) {
        // Named arguments keep the form and the new value tied to the right parameters.
        diaryDetailSetText(form = form, value = value)
    }
}
