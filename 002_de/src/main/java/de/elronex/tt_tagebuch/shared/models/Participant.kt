package de.elronex.tt_tagebuch.shared.models

import kotlinx.serialization.Serializable

/**
 * Teilnehmer-Model: Verbindet ein Mitglied mit einem Eintrag.
 */
@Serializable
data class Participant(
    val id: Int,
    val memberId: Int,
    val diaryDateId: Int,
    val attendanceStatus: String = "present",
    val notes: String? = null,
    val groupId: Int? = null,
    // Zusammengefügtes Mitglied (optional)
    val member: Member? = null
)
