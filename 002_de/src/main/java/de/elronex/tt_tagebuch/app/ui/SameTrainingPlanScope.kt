package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

// Both plans cover the same scope when they hold the same items in plan order.
internal fun sameTrainingPlanScope(
    first: List<DiaryDateActivityItem>,
    second: List<DiaryDateActivityItem>,
): Boolean {
    val comparator = Comparator(::diaryPlanItemComparator)
    // Sorting both sides makes input order irrelevant; duplicate items must appear equally often.
    return first.sortedWith(comparator) == second.sortedWith(comparator)
}
