/*
 * Renders a member phone list into an A4-sized PDF of 595×842 points with PdfDocument and
 * StaticLayout. writeMembersPhoneListPdf sorts the members and draws a header. For each member it
 * then draws a bold name, a birth-date line and one indented line per phone. drawStatic returns
 * the advanced y cursor. newPageIfNeeded finishes the current page and opens a fresh one when the
 * next block would pass the bottom limit. memberPhoneLines selects the phone contacts, and
 * formatBirthDe rewrites ISO dates. The file is written only after the last page is finished.
 */
package de.elronex.tt_tagebuch.app.pdf

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import de.elronex.tt_tagebuch.shared.api.models.Member
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

private const val MARGIN = 40f
/**
 * 515 equals 595 minus two 40-point margins, so wrapped text fills the width between the margins.
 */
private const val MAX_TEXT_W = 515
private const val PAGE_H = 842
private const val PAGE_W = 595

private fun newTitlePaint() = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
    color = 0xFF000000.toInt()
    textSize = 14f
    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
}

private fun newBodyPaint() = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
    color = 0xFF000000.toInt()
    textSize = 10f
    typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    textLocale = Locale.GERMANY
}

private fun newBoldPaint() = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
    color = 0xFF000000.toInt()
    textSize = 10f
    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    textLocale = Locale.GERMANY
}

/** Zeichnet mehrzeilig inkl. Zeilenumbruch; liefert neue Y-Position. */
private fun drawStatic(
    canvas: Canvas,
    text: String,
    paint: TextPaint,
    x: Float,
    y: Float,
): Float {
    // Empty text draws nothing and adds no 4-point gap, so calls with "" leave y unchanged.
    if (text.isEmpty()) return y
    val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, MAX_TEXT_W)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setLineSpacing(0f, 1.05f)
        .setIncludePad(false)
        .build()
    // save/restore confines the translate to this layout, so later draws use page coordinates
    // again.
    canvas.save()
    canvas.translate(x, y)
    layout.draw(canvas)
    canvas.restore()
    return y + layout.height + 4f
}

private fun formatBirthDe(birthDate: String?): String {
    if (birthDate.isNullOrBlank()) return ""
    // take(10) keeps the yyyy-MM-dd part of a timestamp, for example "2010-05-17T08:00" becomes
    // "17.05.2010". Unparseable input yields "".
    val d = birthDate.trim().take(10)
    val parsed = runCatching { java.time.LocalDate.parse(d) }.getOrNull() ?: return ""
    return parsed.format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy", Locale.GERMANY))
}

private fun memberPhoneLines(member: Member): List<PhoneLine> {
    val phones = member.contacts
        .filter { it.type == "phone" && it.value.isNotBlank() }
        .sortedWith(compareBy({ !it.isPrimary }, { it.id ?: 0 }))
    val list = phones.map { c ->
        val p = c.value.trim()
        // Parent numbers get the parent's name in parentheses, or "(Eltern)" when the name is
        // blank.
        val note = when {
            c.isParent -> {
                val n = c.parentName?.trim().orEmpty()
                if (n.isNotEmpty()) " ($n)" else " (Eltern)"
            }
            else -> ""
        }
        PhoneLine(
            value = p + note,
            label = null,
        )
    }.toMutableList()
    val legacy = member.phone?.trim().orEmpty()
    // The single legacy phone field is used only when no phone contacts remain after filtering.
    if (list.isEmpty() && legacy.isNotEmpty()) {
        list.add(PhoneLine(legacy, null))
    }
    return list
}

/** Schreibt die Telefonliste als PDF, sortiert nach Nachname, Vorname. */
@SuppressLint("UseKtx")
fun writeMembersPhoneListPdf(outFile: File, titleLine: String, members: List<Member>) {
    // Lowercasing with the German locale makes the ordering case-insensitive.
    val sorted = members.sortedWith(
        compareBy<Member> { it.lastName.lowercase(Locale.GERMANY) }
            .thenBy { it.firstName.lowercase(Locale.GERMANY) },
    )
    val margin = MARGIN
    val doc = PdfDocument()
    var pageSeq = 0
    fun openPage(): android.graphics.pdf.PdfDocument.Page {
        pageSeq++
        val info = android.graphics.pdf.PdfDocument.PageInfo.Builder(PAGE_W, PAGE_H, pageSeq).create()
        return doc.startPage(info)
    }

    var page = openPage()
    var canvas = page.canvas
    var y = margin
    // Bottom limit is 842 − 40 = 802.
    val bottomMargin = PAGE_H - 40f

    fun newPageIfNeeded(extra: Float) {
        // Example: y = 790 with extra = 32 gives 822 > 802, so a new page starts at y = 40.
        if (y + extra > bottomMargin) {
            doc.finishPage(page)
            page = openPage()
            canvas = page.canvas
            y = margin
        }
    }

    val titlePaint = newTitlePaint()
    val bodyPaint = newBodyPaint()
    val boldPaint = newBoldPaint()

    y = drawStatic(canvas, titleLine, titlePaint, margin, y)
    y = drawStatic(canvas, "", bodyPaint, margin, y)
    y = drawStatic(canvas, "Name, Vorname", boldPaint, margin, y)
    y = drawStatic(canvas, "Geburtsdatum / Telefon", bodyPaint, margin, y)
    y = drawStatic(canvas, "—".repeat(42), bodyPaint, margin, y)

    for (m in sorted) {
        val contacts = memberPhoneLines(m)
        val name = "${m.lastName}, ${m.firstName}".trim()
        val born = formatBirthDe(m.birthDate)
        // Estimate: 18 points for the name and sub line plus 14 per phone, with at least one; two
        // phones reserve 46 points.
        val blockH = 18f + contacts.size.coerceAtLeast(1) * 14f
        newPageIfNeeded(blockH)
        y = drawStatic(canvas, name, boldPaint, margin, y)
        // Gives "Geboren: 17.05.2010", with " — —" appended when there are no phones. With no
        // birth date and no phones, the result is just "—".
        val sub = buildString {
            if (born.isNotEmpty()) append("Geboren: $born")
            if (contacts.isEmpty()) {
                if (isNotEmpty()) append(" — ")
                append("—")
            }
        }
        y = drawStatic(canvas, sub, bodyPaint, margin, y)
        if (contacts.isEmpty()) {
            y += 4f
        } else {
            contacts.forEach { line ->
                newPageIfNeeded(16f)
                val right = "Tel.: ${line.value}"
                y = drawStatic(canvas, right, bodyPaint, margin + 12f, y)
            }
        }
        y = drawStatic(canvas, "", bodyPaint, margin, y)
    }

    // The last page must be finished before writeTo. close releases the document afterwards.
    doc.finishPage(page)
    FileOutputStream(outFile).use { doc.writeTo(it) }
    doc.close()
}
