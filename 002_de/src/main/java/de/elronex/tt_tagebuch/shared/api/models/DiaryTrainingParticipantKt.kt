@file:JvmName("DiaryTrainingParticipantKt")

package de.elronex.tt_tagebuch.shared.api.models

// A missing or blank attendance status counts as present.
fun DiaryTrainingParticipant.isPresentParticipant(): Boolean {
    val status = attendanceStatus
    // Matching is exact and case-sensitive, so "Present" counts as not present.
    return status == null || status.isBlank() || status == "present"
}
