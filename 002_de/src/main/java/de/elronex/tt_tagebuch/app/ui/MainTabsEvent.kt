/*
 * Maps an event name to the data reloads it affects for club id, gating each reload by the
 * matching read permission in perms. Diary-related events reload diary dates. Member changes
 * reload members and dates. Tournament changes reload the list, the selected detail and the
 * official tournaments. Schedule events refresh the schedule. Unmatched names do nothing.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canReadDiary
import de.elronex.tt_tagebuch.shared.api.models.canReadMembers
import de.elronex.tt_tagebuch.shared.api.models.canReadSchedule
import de.elronex.tt_tagebuch.shared.api.models.canReadStatistics
import de.elronex.tt_tagebuch.shared.api.models.canReadTournaments
import kotlin.Pair
import org.json.JSONObject

internal suspend fun handleMainTabsEvent(
    pair: Pair<String, JSONObject>,
    perms: UserClubPermissions,
    dependencies: AppDependencies,
    id: Int,
) {
    val (event, data) = pair
    when (event) {
        "diary:date:updated",
        "diary:note:updated",
        "diary:note:deleted",
        "diary:note:added",
        "diary:tag:added",
        "diary:tag:removed",
        "participant:added",
        "participant:updated",
        "participant:removed",
        "group:changed",
        "activity:changed",
        "activity:member:added",
        "activity:member:removed",
        -> {
            // The two checks are independent. A participant event from a user with statistics
            // access but no diary access still reloads the stats.
            if (canReadDiary(perms)) {
                dependencies.diaryManager.loadDates(id)
            }
            // Bei Teilnehmenden zusätzlich die Trainingsstatistiken nachladen, wenn Statistics sichtbar ist.
            if (event.startsWith("participant:") && canReadStatistics(perms)) {
                dependencies.trainingStatsManager.loadStats(id)
            }
        }
        "member:changed" -> {
            if (canReadMembers(perms)) {
                dependencies.membersManager.loadMembers(id)
            }
            if (canReadDiary(perms)) {
                dependencies.diaryManager.loadDates(id)
            }
        }
        "tournament:changed" -> {
            // Nothing follows the when, so this return only skips the tournament reloads.
            if (!canReadTournaments(perms)) return
            // Liste, ggf. ausgewähltes Turnier und offizielle Turniere neu laden.
            dependencies.clubInternalTournamentsManager.loadList(id)
            // The selection is read after loadList returns, so the detail reload uses whatever the
            // state holds at that point. A null selection skips it.
            val selected = dependencies.clubInternalTournamentsManager.state.value.selectedId
            if (selected != null) {
                dependencies.clubInternalTournamentsManager.loadDetail(id, selected)
            }
            dependencies.officialTournamentsReadManager.load(id)
        }
        "schedule:match:updated",
        "schedule:match-report:submitted",
        -> {
            // The schedule refresh runs only with schedule read permission.
            if (!canReadSchedule(perms)) return
            dependencies.scheduleManager.refresh(id)
        }
        else -> {
            // Unbekannte Events ignorieren wir stillschweigend.
        }
    }
}
