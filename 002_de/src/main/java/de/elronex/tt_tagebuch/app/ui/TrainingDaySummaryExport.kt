/*
 * Builds a one-day training summary as a PDF and hands it to the share flow. It first asks the
 * diary manager for member activity links of every plan item and of every group activity inside
 * it, collecting participant ids per activity id. It then writes the PDF into the app cache and
 * shares it. Any failure along the way is passed to onError instead of being thrown.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.pdf.writeTrainingDaySummaryPdf
import de.elronex.tt_tagebuch.app.pdf.sharePdfFile
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.GroupActivitySummary
import de.elronex.tt_tagebuch.shared.api.models.Member
import java.io.File

/**
 * Suspends while links are fetched one request per activity, so the time taken grows with the
 * number of plan items and group activities.
 */
internal suspend fun exportTrainingDaySummary(
    planItems: List<DiaryDateActivityItem>,
    androidContext: Context,
    entry: DiaryDate,
    clubName: String,
    dateStr: String,
    timeStr: String,
    activeMembers: List<Member>,
    participants: List<DiaryTrainingParticipant>,
    freeformActivities: List<DiaryFreeformActivity>,
    planGroups: List<DiaryPlanGroup>,
    timeblockLabel: String,
    shareDayTitle: String,
    onError: (String?) -> Unit,
    dependencies: AppDependencies,
    clubId: Int
) {
    try {
        // Participant ids linked to each plan item and to each of its group activities
        val linkedIds = mutableMapOf<Int, List<Int>>()
        planItems.forEach { item: DiaryDateActivityItem ->
            val links = dependencies.diaryManager.listMemberActivityLinks(clubId, item.id)
            linkedIds[item.id] = links.map { it.participantId }
            item.groupActivities.forEach { summary: GroupActivitySummary ->
                val id = summary.id ?: return@forEach
                val groupLinks = dependencies.diaryManager.listMemberActivityLinks(clubId, id)
                // Plan item ids and group activity ids share one map, so an equal id would
                // overwrite the earlier list.
                linkedIds[id] = groupLinks.map { it.participantId }
            }
        }
        // The name depends only on the entry id, so exporting the same day again replaces the
        // previous file.
        val file = File(androidContext.cacheDir, "trainingstag-${entry.id}.pdf")
        writeTrainingDaySummaryPdf(
            file,
            clubName,
            dateStr,
            timeStr,
            activeMembers,
            participants,
            freeformActivities,
            planItems,
            planGroups,
            linkedIds,
            timeblockLabel,
        )
        sharePdfFile(androidContext, file, shareDayTitle)
    } catch (t: Throwable) {
        // The message may be null, which onError accepts.
        onError(t.message)
    }
}
