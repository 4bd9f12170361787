/*
 * Keeps an observable member list for one club and otherwise forwards member, training-group,
 * training-time and activity calls to the injected APIs. Of all the methods, only loadMembers and
 * clear write the state flow. loadMembers fetches members, tries to enrich them with training
 * stats, sorts them by name and records which club they belong to. Every other method returns its
 * API result directly and leaves the state untouched, so callers must run loadMembers again to see
 * changes in state.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.MemberActivitiesApi
import de.elronex.tt_tagebuch.shared.api.MembersApi
import de.elronex.tt_tagebuch.shared.api.TrainingGroupsApi
import de.elronex.tt_tagebuch.shared.api.TrainingStatsApi
import de.elronex.tt_tagebuch.shared.api.TrainingTimesApi
import de.elronex.tt_tagebuch.shared.api.models.CreateTrainingTimeBody
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberActivityStatDto
import de.elronex.tt_tagebuch.shared.api.models.MemberLastParticipationDto
import de.elronex.tt_tagebuch.shared.api.models.MemberQuickMutationResponse
import de.elronex.tt_tagebuch.shared.api.models.MemberSetBody
import de.elronex.tt_tagebuch.shared.api.models.MemberTransferRunBody
import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsMember
import de.elronex.tt_tagebuch.shared.api.models.TrainingTimeDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateTrainingTimeBody

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.JsonObject

class MembersManager(
    private val membersApi: MembersApi,
    private val trainingGroupsApi: TrainingGroupsApi,
    private val memberActivitiesApi: MemberActivitiesApi,
    private val trainingTimesApi: TrainingTimesApi,
    private val trainingStatsApi: TrainingStatsApi
) {
    /**
     * Only this class writes the flow; consumers read it through the read-only state view below.
     */
    private val _state = MutableStateFlow(MembersState())
    val state: StateFlow<MembersState> = _state.asStateFlow()

    suspend fun loadMembers(clubId: Int) {
        val previous = _state.value
        // When a different club was loaded before, the old list is dropped and the remembered club
        // id cleared. Example: club 3 loaded, loadMembers(5) starts from empty members with
        // lastLoadedClubId null. If no club was recorded yet, the previous state is kept as the
        // base.
        val base = if (previous.lastLoadedClubId != null && previous.lastLoadedClubId != clubId) {
            previous.copy(
                members = emptyList(),
                errorMessage = null,
                lastLoadedClubId = null,
                isStale = false
            )
        } else {
            previous
        }
        _state.value = base.copy(isLoading = true, errorMessage = null)
        try {
            val members = membersApi.listMembers(clubId)
            // Stats are fetched inside runCatching, so a stats failure still lets the member list
            // load, just without the merged training fields.
            val statsDetail = runCatching { trainingStatsApi.getStats(clubId) }
            val augmented = if (statsDetail.isSuccess) {
                // getOrThrow cannot throw here because isSuccess was checked just above.
                mergeTrainingStatsIntoMembers(members, statsDetail.getOrThrow().members)
            } else {
                members
            }
            // The sort ignores case: last name first, then first name. Example: "meier, Anna"
            // sorts before "Müller, Tom".
            val sorted = augmented.sortedWith(
                compareBy<Member> { it.lastName.lowercase() }
                    .thenBy { it.firstName.lowercase() }
            )
            // The success state is built from base rather than the current flow value, so the club
            // switch from above stays in effect.
            _state.value = base.copy(
                members = sorted,
                isLoading = false,
                errorMessage = null,
                lastLoadedClubId = clubId,
                isStale = false
            )
        } catch (e: CancellationException) {
            // On cancellation only the loading flag is cleared, and the exception is rethrown so
            // coroutine cancellation still propagates.
            _state.value = _state.value.copy(isLoading = false)
            throw e
        } catch (t: Throwable) {
            // An error is shown only when there is no usable list for this club. Example: club 3
            // was loaded with 20 members and a reload of 3 fails, so the 20 stay, isStale becomes
            // true and no message is set. After a club switch, base.lastLoadedClubId is null, so
            // the error branch is taken.
            if (base.lastLoadedClubId != clubId || base.members.isEmpty()) {
                _state.value = base.copy(
                    isLoading = false,
                    errorMessage = t.toUserMessage("Mitglieder konnten nicht geladen werden"),
                    isStale = false
                )
            } else {
                _state.value = base.copy(
                    isLoading = false,
                    errorMessage = null,
                    isStale = true
                )
            }
        }
    }

    /**
     * This does not refresh state; loadMembers must run again for new ratings to appear in the
     * list.
     */
    suspend fun updateRatingsFromMyTischtennis(clubId: Int) {
        membersApi.updateRatingsFromMyTischtennis(clubId)
    }

    suspend fun quickUpdateTestMembership(clubId: Int, memberId: Int): MemberQuickMutationResponse =
        membersApi.quickUpdateTestMembership(clubId, memberId)

    suspend fun quickUpdateMemberFormHandedOver(clubId: Int, memberId: Int): MemberQuickMutationResponse =
        membersApi.quickUpdateMemberFormHandedOver(clubId, memberId)

    suspend fun transferMembers(clubId: Int, body: MemberTransferRunBody): JsonObject =
        membersApi.transferMembers(clubId, body)

    /**
     * Like the other mutations, this saves through the API without updating the cached list in
     * state.
     */
    suspend fun saveMember(clubId: Int, body: MemberSetBody) {
        membersApi.setMember(clubId, body)
    }

    /**
     * makePrimary defaults to true and is passed through unchanged to the image upload.
     */
    suspend fun uploadMemberPortrait(clubId: Int, memberId: Int, imageBytes: ByteArray, makePrimary: Boolean = true) {
        membersApi.uploadMemberImage(
            clubId = clubId,
            memberId = memberId,
            imageBytes = imageBytes,
            makePrimary = makePrimary
        )
    }

    suspend fun listTrainingGroups(clubId: Int): List<TrainingGroupDto> =
        trainingGroupsApi.listGroups(clubId)

    /**
     * `activeOnly` maps to the inverse `showAll` flag. This result is returned only and
     * never written into `state`.
     */
    suspend fun listMembersForClub(clubId: Int, activeOnly: Boolean = true): List<Member> {
        val members = membersApi.listMembers(clubId = clubId, showAll = !activeOnly)
        // Same case-insensitive last-name, first-name ordering as in loadMembers.
        return members.sortedWith(
            compareBy<Member> { it.lastName.lowercase() }
                .thenBy { it.firstName.lowercase() }
        )
    }

    suspend fun createClubTrainingGroup(clubId: Int, name: String): TrainingGroupDto =
        trainingGroupsApi.createGroup(clubId, name)

    suspend fun updateClubTrainingGroup(clubId: Int, groupId: Int, name: String, sortOrder: Int?): TrainingGroupDto =
        trainingGroupsApi.updateGroup(clubId, groupId, name, sortOrder)

    suspend fun deleteClubTrainingGroup(clubId: Int, groupId: Int) {
        trainingGroupsApi.deleteGroup(clubId, groupId)
    }

    suspend fun listMemberTrainingGroups(clubId: Int, memberId: Int): List<TrainingGroupDto> =
        trainingGroupsApi.listMemberGroups(clubId, memberId)

    suspend fun addMemberToTrainingGroup(clubId: Int, groupId: Int, memberId: Int) {
        trainingGroupsApi.addMemberToGroup(clubId, groupId, memberId)
    }

    suspend fun removeMemberFromTrainingGroup(clubId: Int, groupId: Int, memberId: Int) {
        trainingGroupsApi.removeMemberFromGroup(clubId, groupId, memberId)
    }

    suspend fun createClubTrainingTime(clubId: Int, body: CreateTrainingTimeBody): TrainingTimeDto =
        trainingTimesApi.createTime(clubId, body)

    suspend fun updateClubTrainingTime(clubId: Int, timeId: Int, body: UpdateTrainingTimeBody): TrainingTimeDto =
        trainingTimesApi.updateTime(clubId, timeId, body)

    suspend fun deleteClubTrainingTime(clubId: Int, timeId: Int) {
        trainingTimesApi.deleteTime(clubId, timeId)
    }

    /**
     * period defaults to "year" and is forwarded as given.
     */
    suspend fun memberActivityStats(clubId: Int, memberId: Int, period: String = "year"): List<MemberActivityStatDto> =
        memberActivitiesApi.listActivityStats(clubId, memberId, period)

    /**
     * limit defaults to 12 entries and is forwarded as given.
     */
    suspend fun memberLastParticipations(clubId: Int, memberId: Int, limit: Int = 12): List<MemberLastParticipationDto> =
        memberActivitiesApi.listLastParticipations(clubId, memberId, limit)

    suspend fun trainingScheduleGroups(clubId: Int): List<TrainingGroupDto> =
        trainingTimesApi.listGroupsWithTimes(clubId)

    /**
     * Replaces the whole state with a freshly constructed MembersState, dropping members, errors
     * and the remembered club id.
     */
    fun clear() {
        _state.value = MembersState()
    }
}

/**
 * Indexes the stats by member id and copies the training fields onto each member with the same id.
 * If a stats list repeats an id, associateBy keeps the last entry. Member order is preserved, and
 * stats without a matching member are ignored.
 */
private fun mergeTrainingStatsIntoMembers(members: List<Member>, stats: List<TrainingStatsMember>): List<Member> {
    val statsById = stats.associateBy { it.id }
    return members.map { member ->
        val s = statsById[member.id]
        // Members without a stats entry get their training fields reset: no last training, 0
        // participations, 0 missed weeks and no groups. Their training values therefore never come
        // from the members response.
        if (s == null) {
            member.copy(
                lastTraining = null,
                trainingParticipations = 0,
                notInTraining = false,
                missedTrainingWeeks = 0,
                trainingGroups = emptyList(),
            )
        } else {
            member.copy(
                lastTraining = s.lastTraining,
                trainingParticipations = s.participationTotal,
                notInTraining = s.notInTraining,
                missedTrainingWeeks = s.missedTrainingWeeks,
                trainingGroups = s.trainingGroups,
            )
        }
    }
}
