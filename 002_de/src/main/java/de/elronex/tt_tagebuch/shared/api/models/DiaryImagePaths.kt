/*
 * Turns an imageLink into a relative path with a leading slash, but only when the trimmed link
 * contains /image/ followed by digits.
 */
package de.elronex.tt_tagebuch.shared.api.models

/** Erkennt Bildlinks, die eine numerische Bild-ID im Pfad enthalten. */
private val imageIdInPath = Regex("""/image/(\d+)""")

fun PredefinedActivitySummary?.hasDisplayableImage(): Boolean {
    if (this == null) return false
    val link = imageLink?.trim().orEmpty()
    if (link.isEmpty()) return false
    return imageIdInPath.containsMatchIn(link)
}

/**
 * The !! assertions hold because the check above passed; for example, " api/image/7 " becomes
 * "/api/image/7".
 */
fun PredefinedActivitySummary?.imageRelativePath(): String? {
    if (!hasDisplayableImage()) return null
    val link = this!!.imageLink!!.trim()
    return if (link.startsWith("/")) link else "/$link"
}

fun DiaryDateActivityItem.mainActivityImagePath(): String? =
    predefinedActivity.imageRelativePath()

fun GroupActivitySummary.nestedActivityImagePath(): String? =
    groupPredefinedActivity.imageRelativePath()
