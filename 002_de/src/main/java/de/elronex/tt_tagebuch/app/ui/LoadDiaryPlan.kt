/*
 * Loads a diary date's plan by starting the activity and training-group fetches together in the
 * caller's scope, then storing each result in its own Compose state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadDiaryPlan(
    dependencies: AppDependencies,
    clubId: Int,
    entry: DiaryDate,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) {
    val activitiesDeferred = async {
        fetchDiaryActivities(dependencies, clubId, entry)
    }
    val groupsDeferred = async {
        fetchDiaryGroups(dependencies, clubId, entry)
    }

    // Activities are awaited first, so a failure there throws before either state is written. A
    // failure in the group fetch already yields an empty list.
    planItems.value = activitiesDeferred.await()
    planGroups.value = groupsDeferred.await()
}
