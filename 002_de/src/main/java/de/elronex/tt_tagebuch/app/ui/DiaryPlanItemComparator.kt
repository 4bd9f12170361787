package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem

/** Plan order: by orderId, equal orderIds by id. */
internal fun diaryPlanItemComparator(a: DiaryDateActivityItem, b: DiaryDateActivityItem): Int =
    compareValuesBy(a, b, { it.orderId }, { it.id })
