/*
 * Exposes diaryPlanItemComparator as a Comparator for sorting diary activity items.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

internal val SortedPlanComparator = Comparator<DiaryDateActivityItem>(::diaryPlanItemComparator)
