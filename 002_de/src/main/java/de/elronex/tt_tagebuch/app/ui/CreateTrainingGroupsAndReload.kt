/*
 * Creates count training groups for a diary date one request at a time, then resets the add-group
 * form and reloads the date's group list. As with adding an activity, planMutating brackets the
 * call and any error message lands in planActionError.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup

/** Mehrere Trainingsgruppen anlegen und Gruppen neu laden. */
internal suspend fun createTrainingGroupsAndReload(
    count: Int,
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    planMutating: MutableState<Boolean>,
    planActionError: MutableState<String?>,
    n: String,
    newTrainingGroupLead: MutableState<String>,
    newTrainingGroupName: MutableState<String>,
    newTrainingGroupCount: MutableState<String>,
    showAddTrainingGroup: MutableState<Boolean>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) {
    planMutating.value = true
    planActionError.value = null
    try {
        // With count 3 and n "Gruppe" the titles are "Gruppe 1", "Gruppe 2" and "Gruppe 3". Count
        // 1 uses n unchanged. Count 0 or less creates nothing but still resets and reloads.
        for (i in 0 until count) {
            val title =
                if (count == 1) {
                    n
                } else {
                    "${n} ${i + 1}"
                }
            // If one creation fails midway, the groups before it stay created, and the form keeps
            // its input.
            dependencies.diaryManager.createTrainingGroup(
                clubId,
                entry.id,
                title,
                newTrainingGroupLead.value.trim().takeIf { it.isNotEmpty() },
            )
        }
        newTrainingGroupName.value = ""
        newTrainingGroupLead.value = ""
        // The count resets to "1", not empty, so the next form starts at a single group.
        newTrainingGroupCount.value = "1"
        showAddTrainingGroup.value = false
        planGroups.value = dependencies.diaryManager.listTrainingGroups(clubId, entry.id)
    } catch (e: Throwable) {
        planActionError.value = e.message
    } finally {
        planMutating.value = false
    }
}
