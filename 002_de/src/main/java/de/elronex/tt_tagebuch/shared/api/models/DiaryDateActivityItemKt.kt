/*
 * Extension helpers that turn activity models into display text and drawing data, each falling
 * back step by step to an empty result.
 */
@file:JvmName("DiaryDateActivityItemKt")

package de.elronex.tt_tagebuch.shared.api.models

fun PredefinedActivitySummary?.displayLabel(): String {
    if (this == null) return ""
    // Name wins over code, and whitespace-only values count as empty: name "  " with code "A1"
    // gives "A1".
    val n = name?.trim().orEmpty()
    if (n.isNotEmpty()) return n
    val c = code?.trim().orEmpty()
    return if (c.isNotEmpty()) c else ""
}

fun DiaryDateActivityItem.displayTitle(fallbackTimeblock: String): String {
    val pa = predefinedActivity.displayLabel()
    if (pa.isNotEmpty()) return pa
    // Without a usable label, only time blocks get the caller's fallback text; other items get an
    // empty string.
    return if (isTimeblock) fallbackTimeblock else ""
}

/** When the activity has no drawing, falls back to the first image with non-blank drawing data. */
fun PredefinedActivitySummary?.drawingDataForDisplay(): String? {
    if (this == null) return null
    drawingData?.let { if (it.isNotBlank()) return it }
    for (img in images) {
        img.drawingData?.let { if (it.isNotBlank()) return it }
    }
    return null
}
