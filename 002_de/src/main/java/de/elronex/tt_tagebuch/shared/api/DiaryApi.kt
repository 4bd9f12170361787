/*
 * Wraps the training diary's REST endpoints as suspend functions, one per call, all sent through
 * the http client held by the AuthedHttpClient it is given. Paths are relative, so the host comes
 * from how that client is configured. Functions with a declared return type decode the response
 * with Ktor's body(), inferring the target type from that return type. The Unit functions send the
 * request and discard the response. Most endpoints put the club id in the path and the remaining
 * fields in a request object.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AddDiaryNoteRequest
import de.elronex.tt_tagebuch.shared.api.models.AddDiaryPlanGroupActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.AddFreeformActivityBody
import de.elronex.tt_tagebuch.shared.api.models.CreateDiaryDateRequest
import de.elronex.tt_tagebuch.shared.api.models.CreateDiaryPlanActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity
import de.elronex.tt_tagebuch.shared.api.models.DiaryNote
import de.elronex.tt_tagebuch.shared.api.models.DiaryTag
import de.elronex.tt_tagebuch.shared.api.models.LinkDiaryTagRequest
import de.elronex.tt_tagebuch.shared.api.models.UpdateDiaryPlanActivityOrderRequest
import de.elronex.tt_tagebuch.shared.api.models.UpdateDiaryPlanActivityRequest
import de.elronex.tt_tagebuch.shared.api.models.UpdateDiaryTimesRequest
import de.elronex.tt_tagebuch.shared.api.models.UpdateNestedPlanGroupActivityRequest

import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Holds no state apart from the injected client, so calls are independent and can run in any
 * order.
 */
class DiaryApi(private val client: AuthedHttpClient) {

    // ===== Kalender / Tag =====
    suspend fun listDates(clubId: Int): List<DiaryDate> =
        client.http.get("/api/diary/$clubId").body()

    // ===== Freiform-Aktivitäten =====
    suspend fun listFreeformActivities(diaryDateId: Int): List<DiaryFreeformActivity> =
        client.http.get("/api/activities/$diaryDateId").body()

    suspend fun addFreeformActivity(diaryDateId: Int, description: String): DiaryFreeformActivity =
        client.http.post("/api/activities/add") {
            // Leading and trailing whitespace is trimmed before sending, so "  Aufschlag " becomes
            // "Aufschlag"; a blank description is still sent, as an empty string.
            setBody(AddFreeformActivityBody(diaryDateId, description.trim()))
        }.body()

    // ===== Tages-Aktivitäten =====
    suspend fun listDateActivities(clubId: Int, diaryDateId: Int): List<DiaryDateActivityItem> =
        client.http.get("/api/diary-date-activities/$clubId/$diaryDateId").body()

    suspend fun createDateActivity(clubId: Int, body: CreateDiaryPlanActivityRequest) {
        // The club is addressed by path; the activity fields travel in the request body.
        client.http.post("/api/diary-date-activities/$clubId") { setBody(body) }
    }

    suspend fun addDateGroupActivity(body: AddDiaryPlanGroupActivityRequest) {
        // This path has no club or date segment, so the request object must identify everything it
        // refers to.
        client.http.post("/api/diary-date-activities/group") { setBody(body) }
    }

    suspend fun updateDateActivity(clubId: Int, activityId: Int, body: UpdateDiaryPlanActivityRequest) {
        client.http.put("/api/diary-date-activities/$clubId/$activityId") { setBody(body) }
    }

    suspend fun updateDateActivityOrder(clubId: Int, activityId: Int, orderId: Int) {
        client.http.put("/api/diary-date-activities/$clubId/$activityId/order") {
            // Only the new order value goes in the body; club and activity are taken from the
            // path.
            setBody(UpdateDiaryPlanActivityOrderRequest(orderId))
        }
    }

    suspend fun deleteDateActivity(clubId: Int, activityId: Int) {
        client.http.delete("/api/diary-date-activities/$clubId/$activityId")
    }

    suspend fun updateNestedGroupActivity(clubId: Int, groupActivityId: Int, body: UpdateNestedPlanGroupActivityRequest) {
        // The extra "group" segment separates nested group activities from plain date activities
        // under the same prefix.
        client.http.put("/api/diary-date-activities/group/$clubId/$groupActivityId") { setBody(body) }
    }

    suspend fun deleteNestedGroupActivity(clubId: Int, groupActivityId: Int) {
        client.http.delete("/api/diary-date-activities/group/$clubId/$groupActivityId")
    }

    // ===== Datum-Grundlagen =====
    suspend fun createDate(clubId: Int, date: String, trainingStart: String, trainingEnd: String): DiaryDate =
        client.http.post("/api/diary/$clubId") {
            // Date and time strings are passed through unchecked, so their format is whatever the
            // server accepts.
            setBody(CreateDiaryDateRequest(date, trainingStart, trainingEnd))
        }.body()

    suspend fun updateTimes(clubId: Int, dateId: Int, trainingStart: String, trainingEnd: String): DiaryDate =
        client.http.put("/api/diary/$clubId") {
            // Unlike deleteDate, which has the date id in the path, the date id here goes in the
            // body and the path carries only the club.
            setBody(UpdateDiaryTimesRequest(dateId, trainingStart, trainingEnd))
        }.body()

    suspend fun deleteDate(clubId: Int, dateId: Int) {
        client.http.delete("/api/diary/$clubId/$dateId")
    }

    // ===== Tag-Notizen am Datum =====
    suspend fun addNote(diaryDateId: Int, content: String): List<DiaryNote> =
        client.http.post("/api/diary/note") { setBody(AddDiaryNoteRequest(diaryDateId, content)) }.body()

    /**
     * The response is decoded as a list of notes, as in addNote, not as an empty reply.
     */
    suspend fun deleteNote(noteId: Int): List<DiaryNote> =
        client.http.delete("/api/diary/note/$noteId").body()

    // ===== Tags =====
    suspend fun createTag(name: String): DiaryTag =
        client.http.post("/api/tags") { setBody(mapOf("name" to name)) }.body()

    suspend fun listTags(): List<DiaryTag> =
        client.http.get("/api/tags").body()

    suspend fun linkTag(clubId: Int, diaryDateId: Int, tagId: Int): List<DiaryTag> =
        client.http.post("/api/diary/tag/$clubId/add-tag") {
            // Returns the tags decoded from the response, as a list.
            setBody(LinkDiaryTagRequest(diaryDateId, tagId))
        }.body()

    suspend fun removeTag(clubId: Int, tagId: Int) {
        // tagId is sent as a query parameter. No date id is passed, so the request names only the
        // club and the tag.
        client.http.delete("/api/diary/$clubId/tag") { parameter("tagId", tagId) }
    }
}
