/*
 * Fetches the data a member detail view needs: activity stats for the selected period, the
 * member's last participations, the member's groups, all club groups and the training schedule
 * groups. Each result goes into a caller-owned Compose MutableState, so the UI updates as the
 * values are assigned.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberActivityStatDto
import de.elronex.tt_tagebuch.shared.api.models.MemberLastParticipationDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.loadMemberDetail(
    dependencies: AppDependencies,
    clubId: Int,
    member: Member,
    activityPeriod: MutableState<String>,
    activityStats: MutableState<List<MemberActivityStatDto>>,
    lastParts: MutableState<List<MemberLastParticipationDto>>,
    memberGroups: MutableState<List<TrainingGroupDto>>,
    allGroups: MutableState<List<TrainingGroupDto>>,
    schedule: MutableState<List<TrainingGroupDto>>,
) {
    // All five loads start with async on the receiver scope before any await, so the requests run
    // at the same time instead of one after another.
    val activityJob = async { MemberActivityStatsLoader(dependencies, clubId, member, activityPeriod).load() }
    val participationJob = async { MemberLastParticipationsLoader(dependencies, clubId, member).load() }
    val groupsJob = async { MemberTrainingGroupsLoader(dependencies, clubId, member).load() }
    val allGroupsJob = async { TrainingGroupsLoader(dependencies, clubId).load() }
    val scheduleJob = async { TrainingScheduleGroupsLoader(dependencies, clubId).load() }

    // Awaiting in this fixed order means a slow early job holds back later results that are
    // already done. If an awaited job throws, the exception leaves this function and the states
    // after it keep their old values.
    activityStats.value = activityJob.await()
    lastParts.value = participationJob.await()
    memberGroups.value = groupsJob.await()
    allGroups.value = allGroupsJob.await()
    schedule.value = scheduleJob.await()
}
