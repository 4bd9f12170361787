/*
 * One follow-up stroke, whose defaults equal the fallbacks fromJson applies.
 */
package de.elronex.tt_tagebuch.app.ui

data class DiaryCourtStroke(
    val side: String = "VH",
    val type: String = "US",
    val target: String = ""
)
