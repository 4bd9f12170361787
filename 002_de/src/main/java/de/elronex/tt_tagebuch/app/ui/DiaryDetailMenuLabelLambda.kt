package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composer

/** Menu label of the diary detail screen, built from a text and a map. */
class DiaryDetailMenuLabelLambda(
    val text: String,
    val values: Map<*, *>
) : (Composer, Int) -> Unit {
    /**
     * text and values go ahead of the composer and change flags. The map's key and value types are
     * unchecked here.
     */
    override fun invoke(composer: Composer, changed: Int) = DiaryDetailMenuLabel(text, values, composer, changed)

    companion object {
        @JvmStatic
        fun create(text: String, values: Map<*, *>): DiaryDetailMenuLabelLambda =
            DiaryDetailMenuLabelLambda(text, values)
    }
}
