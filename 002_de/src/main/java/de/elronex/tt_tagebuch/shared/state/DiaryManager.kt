/*
 * Groups the diary calls for a club's training days behind one object. Most methods are suspend
 * pass-throughs that return the API result unchanged, keep no state and let failures reach the
 * caller. Only the date list, the loading flag, the error text, the offline-cache flag and the
 * last loaded club are held, in a single MutableStateFlow exposed read-only as state. Each
 * stateful mutation sets isLoading, clears errorMessage, calls the API and then reloads the date
 * list through loadDates. loadDates decides whether a failed fetch becomes an error message or a
 * stale-cache flag, and clear resets everything to a fresh DiaryState.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.AccidentApi
import de.elronex.tt_tagebuch.shared.api.DiaryApi
import de.elronex.tt_tagebuch.shared.api.DiaryMemberActivitiesApi
import de.elronex.tt_tagebuch.shared.api.DiaryMemberApi
import de.elronex.tt_tagebuch.shared.api.GroupApi
import de.elronex.tt_tagebuch.shared.api.MemberGroupPhotosApi
import de.elronex.tt_tagebuch.shared.api.ParticipantsApi
import de.elronex.tt_tagebuch.shared.api.PredefinedActivitiesApi
import de.elronex.tt_tagebuch.shared.api.models.AccidentReportDto
import de.elronex.tt_tagebuch.shared.api.models.AddDiaryMemberNoteBody
import de.elronex.tt_tagebuch.shared.api.models.AddDiaryPlanGroupActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.CreateAccidentBody
import de.elronex.tt_tagebuch.shared.api.models.CreateDiaryPlanActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.CreateTrainingGroupBody
import de.elronex.tt_tagebuch.shared.api.models.DeleteTrainingGroupBody
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberActivityLink
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberNoteDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagLinkDto
import de.elronex.tt_tagebuch.shared.api.models.DiaryMemberTagMutationBody
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.MemberGroupPhotoDto
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityUpsertBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateDiaryPlanActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.UpdateNestedPlanGroupActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.UpdateTrainingGroupBody

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class DiaryManager(
    private val diaryApi: DiaryApi,
    private val participantsApi: ParticipantsApi,
    private val groupApi: GroupApi,
    private val diaryMemberActivitiesApi: DiaryMemberActivitiesApi,
    private val diaryMemberApi: DiaryMemberApi,
    private val predefinedActivitiesApi: PredefinedActivitiesApi,
    private val accidentApi: AccidentApi,
    private val memberGroupPhotosApi: MemberGroupPhotosApi,
) {
    /**
     * Single source of the observable state. Every stateful method writes it by copying a prior
     * value, so fields not named in a copy carry over unchanged.
     */
    private val _state = MutableStateFlow(DiaryState())
    /**
     * Read-only view for observers. Only this class assigns new values.
     */
    val state: StateFlow<DiaryState> = _state.asStateFlow()

    // --- Thin wrappers ---

    suspend fun listDates(clubId: Int): List<DiaryDate> = diaryApi.listDates(clubId)

    /**
     * Nothing returned by this or the following helpers up to the stateful section is stored in
     * state. Callers keep their own copies.
     */
    suspend fun fetchDateActivities(clubId: Int, diaryDateId: Int): List<DiaryDateActivityItem> =
        diaryApi.listDateActivities(clubId, diaryDateId)

    suspend fun listFreeformActivities(diaryDateId: Int): List<DiaryFreeformActivity> =
        diaryApi.listFreeformActivities(diaryDateId)

    suspend fun addFreeformActivity(diaryDateId: Int, description: String): DiaryFreeformActivity =
        diaryApi.addFreeformActivity(diaryDateId, description)

    /**
     * The same id may name a plan activity or a group activity. That one value is passed unchanged
     * to list, add and remove.
     */
    suspend fun listMemberActivityLinks(clubId: Int, planOrGroupActivityId: Int): List<DiaryMemberActivityLink> =
        diaryMemberActivitiesApi.list(clubId, planOrGroupActivityId)

    /**
     * The list holds per-day participant row ids, not member ids. ensureParticipantRowId turns a
     * member id into such a row id.
     */
    suspend fun addParticipantsToMemberActivity(
        clubId: Int,
        planOrGroupActivityId: Int,
        participantRowIds: List<Int>,
    ) {
        diaryMemberActivitiesApi.add(clubId, planOrGroupActivityId, participantRowIds)
    }

    suspend fun removeParticipantFromMemberActivity(
        clubId: Int,
        planOrGroupActivityId: Int,
        participantRowId: Int,
    ) {
        diaryMemberActivitiesApi.remove(clubId, planOrGroupActivityId, participantRowId)
    }

    // --- Member-scoped stateless helpers ---

    suspend fun listAllDiaryTags(): List<DiaryTag> = diaryApi.listTags()

    suspend fun listMemberNotes(clubId: Int, diaryDateId: Int, memberId: Int): List<DiaryMemberNoteDto> =
        diaryMemberApi.listNotes(clubId, diaryDateId, memberId)

    /**
     * Content is trimmed before sending, and the note list the API returns is passed straight back
     * to the caller.
     */
    suspend fun addMemberNote(clubId: Int, diaryDateId: Int, memberId: Int, content: String): List<DiaryMemberNoteDto> =
        diaryMemberApi.addNote(
            clubId,
            AddDiaryMemberNoteBody(memberId = memberId, diaryDateId = diaryDateId, content = content.trim()),
        )

    /**
     * The API takes noteId before diaryDateId and memberId, which differs from this method's
     * parameter order.
     */
    suspend fun deleteMemberNote(clubId: Int, diaryDateId: Int, memberId: Int, noteId: Int): List<DiaryMemberNoteDto> =
        diaryMemberApi.deleteNote(clubId, noteId, diaryDateId, memberId)

    suspend fun listMemberTags(clubId: Int, diaryDateId: Int, memberId: Int): List<DiaryMemberTagLinkDto> =
        diaryMemberApi.listTags(clubId, diaryDateId, memberId)

    /**
     * addMemberTag and removeMemberTag build the same body and differ only in the API call.
     */
    suspend fun addMemberTag(clubId: Int, diaryDateId: Int, memberId: Int, tagId: Int): List<DiaryMemberTagLinkDto> =
        diaryMemberApi.addTag(clubId, DiaryMemberTagMutationBody(diaryDateId = diaryDateId, memberId = memberId, tagId = tagId))

    suspend fun removeMemberTag(clubId: Int, diaryDateId: Int, memberId: Int, tagId: Int): List<DiaryMemberTagLinkDto> =
        diaryMemberApi.removeTag(clubId, DiaryMemberTagMutationBody(diaryDateId = diaryDateId, memberId = memberId, tagId = tagId))

    /**
     * Two calls in a fixed order: the tag must exist before its new id can be linked. If the link
     * call fails, the tag created here is not removed.
     */
    suspend fun createMemberTagAndLink(clubId: Int, diaryDateId: Int, memberId: Int, name: String): List<DiaryMemberTagLinkDto> {
        // The name is trimmed here but not in createAndLinkTag further down.
        val tag = diaryApi.createTag(name.trim())
        return diaryMemberApi.addTag(
            clubId,
            DiaryMemberTagMutationBody(
                diaryDateId = diaryDateId,
                memberId = memberId,
                tagId = tag.id,
            ),
        )
    }

    /**
     * The limit defaults to 20 and is passed unchanged, as is the query.
     */
    suspend fun searchPredefinedActivities(query: String, limit: Int = 20): List<PredefinedActivityDto> =
        predefinedActivitiesApi.search(query, limit)

    /**
     * A null scope is passed through as null.
     */
    suspend fun listPredefinedActivities(scope: String? = null): List<PredefinedActivityDto> =
        predefinedActivitiesApi.list(scope)

    suspend fun getPredefinedActivity(id: Int): PredefinedActivityDto =
        predefinedActivitiesApi.getById(id)

    suspend fun createPredefinedActivity(body: PredefinedActivityUpsertBody): PredefinedActivityDto =
        predefinedActivitiesApi.create(body)

    suspend fun updatePredefinedActivity(id: Int, body: PredefinedActivityUpsertBody): PredefinedActivityDto =
        predefinedActivitiesApi.update(id, body)

    suspend fun listAccidents(clubId: Int, diaryDateId: Int): List<AccidentReportDto> =
        accidentApi.list(clubId, diaryDateId)

    /**
     * The description is trimmed into the accident field, and clubId travels in the body rather
     * than as a separate argument. Nothing is returned.
     */
    suspend fun addAccident(clubId: Int, diaryDateId: Int, memberId: Int, description: String) {
        accidentApi.create(
            CreateAccidentBody(
                clubId = clubId,
                memberId = memberId,
                diaryDateId = diaryDateId,
                accident = description.trim(),
            ),
        )
    }

    suspend fun listMemberGroupPhotos(clubId: Int): List<MemberGroupPhotoDto> =
        memberGroupPhotosApi.list(clubId)

    /**
     * The image bytes, title and description are forwarded as given, with no trimming or size
     * check.
     */
    suspend fun uploadMemberGroupPhoto(clubId: Int, imageBytes: ByteArray, title: String, description: String) {
        memberGroupPhotosApi.upload(clubId, imageBytes, title, description)
    }

    suspend fun deleteMemberGroupPhoto(clubId: Int, photoId: Int) {
        memberGroupPhotosApi.delete(clubId, photoId)
    }

    /**
     * Returns the per-day participant row id for a member, adding them to the participant list
     * if they are not yet a participant on this training day.
     */
    suspend fun ensureParticipantRowId(diaryDateId: Int, memberId: Int): Int {
        // Linear scan of the day's participants in which the first row with a matching memberId
        // wins. Example: rows [{id 7, memberId 3}]: memberId 3 returns 7 with no further call,
        // while memberId 5 triggers add.
        val existing = participantsApi.listForDate(diaryDateId).firstOrNull { it.memberId == memberId }
        if (existing != null) return existing.id
        // Only reached when no row matched. The id of the newly added row is returned, so a miss
        // costs two API calls.
        return participantsApi.add(diaryDateId, memberId).id
    }

    suspend fun createPlanActivity(clubId: Int, body: CreateDiaryPlanActivityRequest) {
        diaryApi.createDateActivity(clubId, body)
    }

    suspend fun addPlanGroupActivity(body: AddDiaryPlanGroupActivityRequest) {
        diaryApi.addDateGroupActivity(body)
    }

    suspend fun updatePlanActivity(clubId: Int, activityId: Int, body: UpdateDiaryPlanActivityRequest) {
        diaryApi.updateDateActivity(clubId, activityId, body)
    }

    /**
     * The orderId is forwarded as-is, and no other activity is renumbered here.
     */
    suspend fun updatePlanActivityOrder(clubId: Int, activityId: Int, orderId: Int) {
        diaryApi.updateDateActivityOrder(clubId, activityId, orderId)
    }

    suspend fun deletePlanActivity(clubId: Int, activityId: Int) {
        diaryApi.deleteDateActivity(clubId, activityId)
    }

    suspend fun updatePlanNestedGroupActivity(clubId: Int, groupActivityId: Int, body: UpdateNestedPlanGroupActivityRequest) {
        diaryApi.updateNestedGroupActivity(clubId, groupActivityId, body)
    }

    suspend fun deletePlanNestedGroupActivity(clubId: Int, groupActivityId: Int) {
        diaryApi.deleteNestedGroupActivity(clubId, groupActivityId)
    }

    // --- Training groups and participants ---

    suspend fun listTrainingGroups(clubId: Int, diaryDateId: Int): List<DiaryPlanGroup> =
        groupApi.listForDiaryDate(clubId, diaryDateId)

    suspend fun createTrainingGroup(clubId: Int, diaryDateId: Int, name: String, lead: String?) {
        // The body uses the field names clubid and dateid. A null lead is sent as null.
        groupApi.create(CreateTrainingGroupBody(clubid = clubId, dateid = diaryDateId, name = name, lead = lead))
    }

    suspend fun updateTrainingGroup(groupId: Int, clubId: Int, diaryDateId: Int, name: String, lead: String?) {
        groupApi.update(groupId, UpdateTrainingGroupBody(clubid = clubId, dateid = diaryDateId, name = name, lead = lead))
    }

    suspend fun deleteTrainingGroup(groupId: Int, clubId: Int, diaryDateId: Int) {
        groupApi.delete(groupId, DeleteTrainingGroupBody(clubid = clubId, dateid = diaryDateId))
    }

    suspend fun listTrainingParticipants(diaryDateId: Int): List<DiaryTrainingParticipant> =
        participantsApi.listForDate(diaryDateId)

    /**
     * Participant add, remove and the two setters below take a member id, unlike the
     * member-activity methods, which take participant row ids.
     */
    suspend fun addTrainingParticipant(diaryDateId: Int, memberId: Int) {
        participantsApi.add(diaryDateId, memberId)
    }

    suspend fun removeTrainingParticipant(diaryDateId: Int, memberId: Int) {
        participantsApi.remove(diaryDateId, memberId)
    }

    suspend fun setTrainingParticipantAttendanceStatus(diaryDateId: Int, memberId: Int, attendanceStatus: String) {
        participantsApi.updateAttendanceStatus(diaryDateId, memberId, attendanceStatus)
    }

    /**
     * A null groupId is forwarded as null.
     */
    suspend fun setTrainingParticipantGroup(diaryDateId: Int, memberId: Int, groupId: Int?) {
        participantsApi.updateParticipantGroup(diaryDateId, memberId, groupId)
    }

    // --- Stateful operations ---

    fun clearError() {
        // Only the message is dropped; dates, isLoading and fromOfflineCache stay as they are.
        _state.value = _state.value.copy(errorMessage = null)
    }

    /**
     * Reloads the date list for one club, and every stateful mutation below ends by calling it.
     */
    suspend fun loadDates(clubId: Int) {
        val prev = _state.value
        // True only when some club was loaded before and it differs. Example: last 4 and now 9
        // gives true. A last value of null, as on the first load or after clear, gives false.
        val switchedClubs = prev.lastLoadedClubId != null && prev.lastLoadedClubId != clubId

        // Prevent a stale list from flashing when switching clubs.
        val base = if (switchedClubs) {
            // lastLoadedClubId is set to null so that, if this load fails, cachedForClub below is
            // false and the error branch runs instead of keeping another club's dates.
            prev.copy(dates = emptyList(), errorMessage = null, fromOfflineCache = false, lastLoadedClubId = null)
        } else {
            prev
        }

        // Published from base, so on a club switch observers see the emptied list together with
        // the loading flag.
        _state.value = base.copy(isLoading = true, errorMessage = null)
        try {
            val dates = diaryApi.listDates(clubId)
            // The success state is also built from base, and it records clubId so the next call
            // can detect a club switch.
            _state.value = base.copy(
                isLoading = false,
                dates = dates,
                lastLoadedClubId = clubId,
                fromOfflineCache = false,
                errorMessage = null,
            )
        } catch (e: Throwable) {
            // On cancellation only the loading flag is reset. The exception is rethrown so
            // cancellation keeps propagating, and the other fields stay as they were.
            if (e is CancellationException) { _state.value = _state.value.copy(isLoading = false); throw e }
            // If we already have cached dates for this club, treat a refresh failure as "stale cache".
            val cachedForClub = base.lastLoadedClubId == clubId && base.dates.isNotEmpty()
            // On a failed refresh with cached dates for this same club, the list is kept, no error
            // is shown and fromOfflineCache is set to true. A failed refresh with no usable cache leaves
            // dates as they were in base and sets errorMessage.
            if (cachedForClub) {
                // Example: club 4 was loaded with 12 dates and the refresh fails, so the 12 dates
                // stay, fromOfflineCache becomes true and no error is shown.
                _state.value = base.copy(
                    isLoading = false,
                    fromOfflineCache = true,
                    errorMessage = null,
                )
            } else {
                // Example: switching from club 4 to 9 and failing leaves dates empty, because base
                // was cleared, and shows the fallback text.
                _state.value = base.copy(
                    isLoading = false,
                    errorMessage = toUserMessage(e, "Fehler beim Laden des Tagebuchs"),
                    fromOfflineCache = false,
                )
            }
        }
    }

    /**
     * Returns the new date's id, or null if the create fails. On success, loadDates takes over
     * isLoading and errorMessage.
     */
    suspend fun createDate(clubId: Int, date: String, trainingStart: String, trainingEnd: String): Int? {
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        return try {
            // The create must succeed before the reload. A failure jumps to the catch, skipping
            // loadDates and leaving dates untouched.
            val created = diaryApi.createDate(clubId, date, trainingStart, trainingEnd)
            loadDates(clubId)
            created.id
        } catch (e: Throwable) {
            // loadDates handles its own fetch errors, so the message here normally comes from the
            // create call.
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = toUserMessage(e, "Eintrag konnte nicht erstellt werden"),
            )
            null
        }
    }

    /**
     * Same pattern as createDate: set loading, call the API, then reload. Nothing is returned.
     */
    suspend fun updateTimes(clubId: Int, dateId: Int, trainingStart: String, trainingEnd: String) {
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        try {
            diaryApi.updateTimes(clubId, dateId, trainingStart, trainingEnd)
            loadDates(clubId)
        } catch (e: Throwable) {
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = toUserMessage(e, "Zeiten konnten nicht gespeichert werden"),
            )
        }
    }

    /**
     * Same pattern. The list only changes once loadDates fetches it again.
     */
    suspend fun deleteDate(clubId: Int, dateId: Int) {
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        try {
            diaryApi.deleteDate(clubId, dateId)
            loadDates(clubId)
        } catch (e: Throwable) {
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = toUserMessage(e, "Eintrag konnte nicht gelöscht werden"),
            )
        }
    }

    /**
     * The content is sent without trimming, unlike addMemberNote.
     */
    suspend fun addNote(clubId: Int, diaryDateId: Int, content: String) {
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        try {
            diaryApi.addNote(diaryDateId, content)
            loadDates(clubId)
        } catch (e: Throwable) {
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = toUserMessage(e, "Notiz konnte nicht gespeichert werden"),
            )
        }
    }

    /**
     * Only noteId identifies the note. clubId is used just for the reload.
     */
    suspend fun deleteNote(clubId: Int, noteId: Int) {
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        try {
            diaryApi.deleteNote(noteId)
            loadDates(clubId)
        } catch (e: Throwable) {
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = toUserMessage(e, "Notiz konnte nicht gelöscht werden"),
            )
        }
    }

    /**
     * Creates the tag, then links its id to the date, in that order, because the link needs the
     * new id. The name is not trimmed here.
     */
    suspend fun createAndLinkTag(clubId: Int, diaryDateId: Int, name: String) {
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        try {
            val tag = diaryApi.createTag(name)
            diaryApi.linkTag(clubId, diaryDateId, tag.id)
            loadDates(clubId)
        } catch (e: Throwable) {
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = toUserMessage(e, "Tag konnte nicht gespeichert werden"),
            )
        }
    }

    /**
     * The tag is removed by club and tag id only, with no date id.
     */
    suspend fun removeTag(clubId: Int, tagId: Int) {
        _state.value = _state.value.copy(isLoading = true, errorMessage = null)
        try {
            diaryApi.removeTag(clubId, tagId)
            loadDates(clubId)
        } catch (e: Throwable) {
            _state.value = _state.value.copy(
                isLoading = false,
                errorMessage = toUserMessage(e, "Tag konnte nicht entfernt werden"),
            )
        }
    }

    /**
     * Resets every field, lastLoadedClubId included, so the next loadDates is not treated as a
     * club switch.
     */
    fun clear() {
        _state.value = DiaryState()
    }
}
