/*
 * Renders a day's training data into a multi-page PDF file using Android's PdfDocument, with one
 * function for the plan alone and one for a full day summary. Both functions keep a running
 * vertical cursor `y` and pass it through `drawStatic`, which draws wrapped text and returns the
 * cursor below it. Before drawing each list entry, a local `checkPage` finishes the current page
 * and starts a new one when the next block may not fit. Plan items are sorted by group, then
 * order, then id, and each is formatted as title, optional group and duration. The last page is
 * finished before the document is written and closed.
 */
package de.elronex.tt_tagebuch.app.pdf

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import de.elronex.tt_tagebuch.shared.api.models.DiaryFreeformActivity
import de.elronex.tt_tagebuch.shared.api.models.DiaryPlanGroup
import de.elronex.tt_tagebuch.shared.api.models.DiaryTrainingParticipant
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivitySummary
import de.elronex.tt_tagebuch.shared.api.models.displayTitle
import de.elronex.tt_tagebuch.shared.api.models.isPresentParticipant
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Page size in PDF points (1/72 inch), which is A4 portrait.
 */
private const val PAGE_W = 595
private const val PAGE_H = 842
private const val MARGIN = 40f
/**
 * Wrap width for all text: 595 - 2*40 = 515 points.
 */
private const val MAX_TEXT_W = (PAGE_W - 2 * MARGIN).toInt()

private fun newTitlePaint(): TextPaint =
    TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 16f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    }

private fun newBodyPaint(): TextPaint =
    TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 11f
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        textLocale = Locale.GERMANY
    }

private fun drawStatic(
    canvas: Canvas,
    text: String,
    paint: TextPaint,
    x: Float,
    y: Float,
): Float {
    // Empty text draws nothing and returns y unchanged.
    if (text.isEmpty()) return y
    // The layout breaks the text into lines no wider than 515 points, so long entries wrap instead
    // of running off the page.
    val sl = StaticLayout.Builder.obtain(text, 0, text.length, paint, MAX_TEXT_W)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setLineSpacing(0f, 1.05f)
        .setIncludePad(false)
        .build()
    // Translating moves the layout's origin to (x, y); save/restore keeps that shift from
    // affecting later draws on the same canvas.
    canvas.save()
    canvas.translate(x, y)
    sl.draw(canvas)
    canvas.restore()
    // The next cursor is the layout's full wrapped height plus a fixed 6-point gap.
    return y + sl.height + 6f
}

/**
 * Schreibt den Trainingsplan eines Tages als PDF.
 */
@Throws(IOException::class)
fun writeTrainingPlanPdf(
    outFile: File,
    clubName: String,
    dateLabel: String,
    timeLabel: String,
    planItems: List<DiaryDateActivityItem>,
    timeblockFallback: String,
) {
    val doc = PdfDocument()
    // Page numbers start at 1 because newPage increments before building the PageInfo.
    var pageNum = 0
    fun newPage(): PdfDocument.Page {
        pageNum++
        return doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create())
    }
    var page = newPage()
    var canvas = page.canvas
    var y = MARGIN
    val title = newTitlePaint()
    val body = newBodyPaint()

    // Starts a new page when `extra` points would cross 802 (842 - 40); for example, y=770 with
    // extra=40 gives 810, so a new page begins at y=40. The page, canvas and cursor are reassigned
    // together, so callers must reread `canvas` after each call.
    fun checkPage(extra: Float) {
        if (y + extra > PAGE_H - 40f) {
            doc.finishPage(page)
            page = newPage()
            canvas = page.canvas
            y = MARGIN
        }
    }

    // The header needs no page check because it is drawn at the top of the first page.
    y = drawStatic(canvas, "Trainingsplan – $clubName", title, MARGIN, y)
    y = drawStatic(canvas, "Datum: $dateLabel", body, MARGIN, y)
    y = drawStatic(canvas, "Zeiten: $timeLabel", body, MARGIN, y)
    y = drawStatic(canvas, "", body, MARGIN, y)

    // A null groupId sorts as 0, so ungrouped items sit with any group 0. Within a group, items
    // follow orderId, and id breaks ties.
    val sorted = planItems.sortedWith(
        compareBy<DiaryDateActivityItem> { it.groupId ?: 0 }.thenBy { it.orderId }.thenBy { it.id },
    )
    for (item in sorted) {
        // A blank display title becomes "Eintrag <id>".
        val base = item.displayTitle(timeblockFallback).ifBlank { "Eintrag ${item.id}" }
        val sb = StringBuilder().append(base)
        // A non-blank durationText wins over the numeric duration; otherwise duration 15 appends "
        // — 15 min", and null appends nothing.
        val durTxt = item.durationText?.takeIf { it.isNotBlank() }
        if (durTxt != null) {
            sb.append(" — ").append(durTxt)
        } else {
            item.duration?.let { sb.append(" — ").append(it).append(" min") }
        }
        val gn = item.planGroup?.name?.takeIf { it.isNotBlank() }
        if (gn != null) sb.append(" — Gruppe: ").append(gn)
        val line = sb.toString()
        // Reserves 40 points per entry; the page check happens before drawing so the bullet starts
        // on the page it fits.
        checkPage(40f)
        y = drawStatic(canvas, "• $line", body, MARGIN, y)
    }

    // The last page must be finished before writeTo. `use` closes the stream, and the finally
    // block closes the document even if writing throws.
    doc.finishPage(page)
    try {
        FileOutputStream(outFile).use { doc.writeTo(it) }
    } finally {
        doc.close()
    }
}

/**
 * Schreibt eine Tageszusammenfassung (Teilnehmer, weitere Aktivitäten, Trainingsplan) als PDF.
 */
@Throws(IOException::class)
fun writeTrainingDaySummaryPdf(
    outFile: File,
    clubName: String,
    dateLabel: String,
    timeLabel: String,
    activeMembers: List<Member>,
    participants: List<DiaryTrainingParticipant>,
    freeform: List<DiaryFreeformActivity>,
    planItems: List<DiaryDateActivityItem>,
    planGroups: List<DiaryPlanGroup>,
    activityParticipantRows: Map<Int, List<Int>>,
    timeblockFallback: String,
) {
    val doc = PdfDocument()
    var pageNum = 0
    fun newPage(): PdfDocument.Page {
        pageNum++
        return doc.startPage(PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageNum).create())
    }
    var page = newPage()
    var canvas = page.canvas
    var y = MARGIN
    val title = newTitlePaint()
    val body = newBodyPaint()

    fun checkPage(extra: Float) {
        if (y + extra > PAGE_H - 40f) {
            doc.finishPage(page)
            page = newPage()
            canvas = page.canvas
            y = MARGIN
        }
    }

    // Resolves participant-row ids to "First Last". The lookup goes through `participants` and
    // then `activeMembers`, and any id without a match on either step is dropped without a
    // placeholder.
    fun participantNames(rows: List<Int>): List<String> =
        rows.mapNotNull { pid ->
            val row = participants.find { it.id == pid } ?: return@mapNotNull null
            val m = activeMembers.find { it.id == row.memberId } ?: return@mapNotNull null
            "${m.firstName} ${m.lastName}"
        }

    val none = "—"
    y = drawStatic(canvas, "Trainingstag – $clubName", title, MARGIN, y)
    y = drawStatic(canvas, "Datum: $dateLabel", body, MARGIN, y)
    y = drawStatic(canvas, "Zeiten: $timeLabel", body, MARGIN, y)
    y = drawStatic(canvas, "", body, MARGIN, y)

    y = drawStatic(canvas, "Teilnehmer (laut App-Stand)", title, MARGIN, y)
    // Each active member's status comes from the first participant row with that memberId.
    // Statuses are compared case-insensitively, and an unknown status is shown in parentheses, or
    // "(?)" when null.
    val rosterLines = activeMembers.map { m ->
        val p = participants.find { it.memberId == m.id }
        val tail = when {
            p == null -> "(keine Teilnahme-Zeile)"
            p.isPresentParticipant() -> "anwesend"
            p.attendanceStatus?.lowercase() == "excused" -> "entschuldigt"
            p.attendanceStatus?.lowercase() == "cancelled" -> "abgesagt"
            else -> "(${p.attendanceStatus ?: "?"})"
        }
        "${m.lastName}, ${m.firstName} — $tail"
    }
    // Empty sections print a dash so every heading still has a body line.
    if (rosterLines.isEmpty()) {
        y = drawStatic(canvas, none, body, MARGIN, y)
    } else {
        for (line in rosterLines) {
            checkPage(30f)
            y = drawStatic(canvas, "• $line", body, MARGIN, y)
        }
    }
    y = drawStatic(canvas, "", body, MARGIN, y)

    y = drawStatic(canvas, "Weitere Tages-Aktivitäten", title, MARGIN, y)
    if (freeform.isEmpty()) {
        y = drawStatic(canvas, none, body, MARGIN, y)
    } else {
        for (ff in freeform) {
            checkPage(30f)
            y = drawStatic(canvas, "• ${ff.description}", body, MARGIN, y)
        }
    }
    y = drawStatic(canvas, "", body, MARGIN, y)

    y = drawStatic(canvas, "Trainingsplan (Aktivitäten)", title, MARGIN, y)
    // Same ordering as in writeTrainingPlanPdf.
    val sorted = planItems.sortedWith(
        compareBy<DiaryDateActivityItem> { it.groupId ?: 0 }.thenBy { it.orderId }.thenBy { it.id },
    )
    if (sorted.isEmpty()) {
        y = drawStatic(canvas, none, body, MARGIN, y)
    } else {
        for (item in sorted) {
            // This check covers only the main line; the participant and group-activity lines below
            // each run their own check.
            checkPage(40f)
            val base = item.displayTitle(timeblockFallback).ifBlank { "Eintrag ${item.id}" }
            val sb = StringBuilder().append(base)
            // An id with no matching plan group is labelled "Gruppe <id>", e.g. "Gruppe 5".
            item.groupId?.let { gid ->
                val gname = planGroups.find { it.id == gid }?.name ?: "Gruppe $gid"
                sb.append(" [").append(gname).append("]")
            }
            val durTxt = item.durationText?.takeIf { it.isNotBlank() }
            if (durTxt != null) {
                sb.append(" — ").append(durTxt)
            } else {
                item.duration?.let { sb.append(" — ").append(it).append(" min") }
            }
            val main = sb.toString()
            y = drawStatic(canvas, "• $main", body, MARGIN, y)
            // `activityParticipantRows` maps an activity id to participant-row ids. The group
            // activities below look up their own ids in the same map, and an unknown id yields an
            // empty list.
            val ids = activityParticipantRows[item.id].orEmpty()
            val names = participantNames(ids)
            if (names.isNotEmpty()) {
                checkPage(30f)
                y = drawStatic(canvas, "  Teilnehmer: ${names.joinToString(", ")}", body, MARGIN, y)
            }
            for (ga in item.groupActivities) {
                // Group activities without an id are skipped entirely, including their label.
                val sid = ga.id ?: continue
                val gids = activityParticipantRows[sid].orEmpty()
                val gnames = participantNames(gids)
                // The label falls back from name to code to a fixed text.
                val gLabel = ga.groupPredefinedActivity?.name
                    ?: ga.groupPredefinedActivity?.code
                    ?: "Gruppenaktivitaet"
                checkPage(30f)
                y = drawStatic(canvas, "  - $gLabel", body, MARGIN, y)
                if (gnames.isNotEmpty()) {
                    checkPage(30f)
                    y = drawStatic(canvas, "    Teilnehmer: ${gnames.joinToString(", ")}", body, MARGIN, y)
                }
            }
        }
    }

    // Finishes the last page and writes and closes the file in the same order as
    // writeTrainingPlanPdf.
    doc.finishPage(page)
    try {
        FileOutputStream(outFile).use { doc.writeTo(it) }
    } finally {
        doc.close()
    }
}
