/*
 * Listens to the socket service's event stream and keeps the participant, plan item and plan group
 * states for one diary date up to date with server changes. Each event is a name and a payload.
 * The name picks which manager reload runs, and most branches act only when the payload's dateId
 * equals entry.id. Because the collect call suspends for as long as collection runs, this function
 * keeps the caller's coroutine busy until it is cancelled.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import kotlinx.coroutines.coroutineScope

internal suspend fun collectDiaryEvents(
    dependencies: AppDependencies,
    entry: DiaryDate,
    clubId: Int,
    participants: MutableState<List<DiaryTrainingParticipant>>,
    planItems: MutableState<List<DiaryDateActivityItem>>,
    planGroups: MutableState<List<DiaryPlanGroup>>,
) {
    // Events are handled one after another, so a slow reload finishes before the next event is
    // handled.
    dependencies.socketService.events.collect { (eventName, payload) ->
        val eventDateId = payload.optInt("dateId", -1)
        // A payload without dateId yields -1, so it never counts as this date unless entry.id is
        // itself -1.
        val forCurrentDate = eventDateId == entry.id

        when (eventName) {
            "member:changed" -> {
                // This branch ignores dateId. It reloads the club's members and then this date's
                // participants, whichever date the event names.
                dependencies.membersManager.loadMembers(clubId = clubId)
                participants.value = dependencies.diaryManager.listTrainingParticipants(diaryDateId = entry.id)
            }
            "activity:member:removed",
            "activity:member:added",
            -> {
                if (forCurrentDate) {
                    planItems.value = dependencies.diaryManager.fetchDateActivities(clubId = clubId, diaryDateId = entry.id)
                }
            }
            "diary:tag:removed",
            "diary:note:updated",
            "diary:note:added",
            "diary:note:deleted",
            "diary:date:updated",
            "diary:tag:added",
            -> {
                if (forCurrentDate) {
                    // This reloads the whole date list for the club. None of the states passed in
                    // is assigned here.
                    dependencies.diaryManager.loadDates(clubId = clubId)
                }
            }
            "participant:updated",
            "participant:added",
            "participant:removed",
            -> {
                if (forCurrentDate) {
                    // The order is the reverse of member:changed: participants are refreshed
                    // first, then members.
                    participants.value = dependencies.diaryManager.listTrainingParticipants(diaryDateId = entry.id)
                    dependencies.membersManager.loadMembers(clubId = clubId)
                }
            }
            "group:changed",
            "activity:changed",
            -> {
                if (forCurrentDate) {
                    // coroutineScope returns only after every coroutine refreshDiaryPlan starts
                    // has finished, so a cancellation of the collector stops them too.
                    coroutineScope {
                        // loadDiaryPlan receives both plan states, so items and groups are
                        // refreshed together.
                        loadDiaryPlan(
                            dependencies = dependencies,
                            clubId = clubId,
                            entry = entry,
                            planItems = planItems,
                            planGroups = planGroups,
                        )
                    }
                }
            }
        }
    }
}
