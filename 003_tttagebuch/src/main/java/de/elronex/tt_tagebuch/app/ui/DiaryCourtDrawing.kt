/*
 * Builds dialogs for editing and viewing a predefined activity's drawing, plus the Canvas preview
 * that both dialogs share. The editor keeps its form fields and a DiaryCourtDrawingData value in
 * remembered state, and each choice row or follow-stroke button replaces that value with an
 * updated copy. On confirm, it packs everything into a PredefinedActivityUpsertBody, with the
 * drawing serialized by toJson. DiaryCourtDrawingPreview turns the same data into geometry: a
 * start dot, an arrow to the first target in the right half, then follow-stroke arrows drawn by
 * drawCourtArrow. The viewer dialog shows the preview and the fullCode text without editing.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityUpsertBody

import kotlin.math.sqrt

/**
 * Editor dialog for a new activity (dto null) or an existing one, prefilled from dto; it never
 * closes itself on save, since the confirm button only hands the body to onSave.
 */
@Composable
fun DiaryCourtDrawingDialog(
    dto: PredefinedActivityDto?,
    onDismiss: () -> Unit,
    onSave: (PredefinedActivityUpsertBody) -> Unit,
) {
    // Every piece of state is keyed on dto?.id, so passing a different activity resets the form,
    // while recompositions with the same id keep the user's edits.
    var name by remember(dto?.id) { mutableStateOf(dto?.name.orEmpty()) }
    var code by remember(dto?.id) { mutableStateOf(dto?.code.orEmpty()) }
    // Duration is held as text so the field can be empty; it is parsed back to Int only on save.
    var duration by remember(dto?.id) { mutableStateOf(dto?.duration?.toString().orEmpty()) }
    var durationText by remember(dto?.id) { mutableStateOf(dto?.durationText.orEmpty()) }
    // The drawing is seeded from the stored JSON; each edit below replaces it with a copy, so the
    // preview and fullCode recompose from the new value.
    var drawing by remember(dto?.id) {
        mutableStateOf(DiaryCourtDrawingData.fromJson(dto?.drawingData))
    }
    // Selections for the next follow stroke, kept apart from the drawing until the add button
    // commits them.
    var newSide by remember(dto?.id) { mutableStateOf("VH") }
    var newType by remember(dto?.id) { mutableStateOf("US") }
    var newTarget by remember(dto?.id) { mutableStateOf("") }
    // Confirm is enabled only with a non-blank name and drawing.valid; blank code and durationText
    // are saved as null, and excludeFromStats is carried over from dto or defaults to false.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                enabled = name.isNotBlank() && drawing.valid,
                onClick = {
                    onSave(
                        PredefinedActivityUpsertBody(
                            name = name.trim(),
                            code = code.trim().ifBlank { null },
                            duration = duration.toIntOrNull(),
                            durationText = durationText.trim().ifBlank { null },
                            drawingData = drawing.toJson(),
                            excludeFromStats = dto?.excludeFromStats ?: false,
                        ),
                    )
                },
            content = ComposableSingletonsDiaryCourtDrawingKt.`getLambda$_1736982736`())
        },
        dismissButton = {
            TextButton(onClick = onDismiss, content = ComposableSingletonsDiaryCourtDrawingKt.`getLambda$1946715502`())
        },
        title = { Text("Uebung zeichnen") },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 600.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Bezeichnung") }, singleLine = true)
                OutlinedTextField(value = code, onValueChange = { code = it }, label = { Text("Code") }, singleLine = true)
                // Each row writes one field of the drawing through copy, leaving the other fields
                // and the follow strokes as they are.
                DrawingChoiceRow("Start", listOf("AS1", "AS2", "AS3"), drawing.start) {
                    drawing = drawing.copy(start = it)
                }
                DrawingChoiceRow("Schlagseite", listOf("VH", "RH"), drawing.stroke) {
                    drawing = drawing.copy(stroke = it)
                }
                DrawingChoiceRow("Spin", listOf("US", "OS", "SS", "SUS"), drawing.spin) {
                    drawing = drawing.copy(spin = it)
                }
                DrawingChoiceRow("Ziel", (1..9).map { it.toString() }, drawing.target) {
                    drawing = drawing.copy(target = it)
                }
                DiaryCourtDrawingPreview(data = drawing)
                // Lists follow strokes numbered from 2, because the first stroke is the one set by
                // the rows above.
                if (drawing.additionalStrokes.isNotEmpty()) {
                    Text("Folgeschlaege", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.caption)
                    drawing.additionalStrokes.forEachIndexed { index, stroke ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text("${index + 2}. ${stroke.side} ${stroke.type} -> ${stroke.target}")
                            // Removes exactly the entry at this index by rebuilding the list
                            // without it, so later strokes shift down by one and are renumbered.
                            TextButton(onClick = {
                                drawing = drawing.copy(
                                    additionalStrokes = drawing.additionalStrokes.filterIndexed { i, _ -> i != index },
                                )
                            }, content = ComposableSingletonsDiaryCourtDrawingKt.`getLambda$_1971202624`())
                        }
                    }
                }
                // The add section disappears once four follow strokes exist, capping the list at
                // four through this UI.
                if (drawing.additionalStrokes.size < 4) {
                    Text("Folgeschlag hinzufuegen", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.caption)
                    DrawingChoiceRow("Seite", listOf("VH", "RH"), newSide) { newSide = it }
                    DrawingChoiceRow("Schlag", listOf("US", "OS", "SS", "SUS"), newType) { newType = it }
                    DrawingChoiceRow("Ziel", (1..9).map { it.toString() }, newTarget) { newTarget = it }
                    // Adding stays disabled until a target is picked; after adding, newTarget is
                    // cleared so the button disables again, while the side and type choices stay
                    // selected for the next stroke.
                    OutlinedButton(
                        enabled = newTarget.isNotBlank(),
                        onClick = {
                            drawing = drawing.copy(
                                additionalStrokes = drawing.additionalStrokes + DiaryCourtStroke(newSide, newType, newTarget),
                            )
                            newTarget = ""
                        },
                    content = ComposableSingletonsDiaryCourtDrawingKt.`getLambda$931900303`())
                }
                // Shows the drawing's fullCode, which recomputes from the current state on each
                // edit.
                Text(drawing.fullCode(), style = MaterialTheme.typography.caption)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = durationText,
                        onValueChange = { durationText = it },
                        label = { Text("Zeit") },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                    )
                    // Non-digits are stripped as typed, so toIntOrNull on save yields null only
                    // for an empty field or a number too large for Int.
                    OutlinedTextField(
                        value = duration,
                        onValueChange = { duration = it.filter(Char::isDigit) },
                        label = { Text("Min.") },
                        modifier = Modifier.weight(.65f),
                        singleLine = true,
                    )
                }
            }
        },
    )
}

/**
 * Read-only counterpart of the editor: it shows the given drawing and its code, and its only
 * button dismisses.
 */
@Composable
fun DiaryCourtDrawingViewerDialog(
    title: String,
    data: DiaryCourtDrawingData,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsDiaryCourtDrawingKt.`getLambda$_1300721946`()) },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                DiaryCourtDrawingPreview(data = data)
                Text(data.fullCode(), style = MaterialTheme.typography.body2)
            }
        },
    )
}

/**
 * Row of buttons, one per value; the selected value is shown in brackets. Tapping always calls
 * select, even on the current choice, so there is no way to deselect. The row scrolls horizontally
 * when the values overflow.
 */
@Composable
private fun DrawingChoiceRow(
    label: String,
    values: List<String>,
    selected: String,
    select: (String) -> Unit,
) {
    Column {
        Text(label, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.caption)
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            values.forEach { value ->
                OutlinedButton(
                    onClick = { select(value) },
                ) {
                    Text(if (selected == value) "[$value]" else value)
                }
            }
        }
    }
}

/**
 * Draws the court inside a fixed 155 dp high canvas. The background fills the whole box, while the
 * padding insets the drawing area, so size below is the inner area.
 */
@Composable
fun DiaryCourtDrawingPreview(
    data: DiaryCourtDrawingData,
    modifier: Modifier = Modifier,
) {
    Canvas(
        modifier = modifier
            .fillMaxWidth()
            .height(155.dp)
            .background(Color(0xFFF0F4F1))
            .padding(10.dp),
    ) {
        // The court spans 15% to 92% of the width and 10% to 90% of the height; the wider left
        // margin leaves room for the start dot drawn outside the left edge.
        val margin = size.width * .15f
        val left = margin
        val right = size.width * .92f
        val top = size.height * .1f
        val bottom = size.height * .9f
        val centerX = (left + right) / 2
        val centerY = (top + bottom) / 2
        val width = right - left
        val height = bottom - top
        drawRect(Color(0xFF315F43), topLeft = Offset(left, top), size = Size(width, height))
        drawRect(Color.White, topLeft = Offset(left, top), size = Size(width, height), style = Stroke(width = 4f))
        // The center line overshoots the court by 5 px above and below, and it splits the court
        // into the halves used by targetPoint.
        drawLine(Color.White, Offset(centerX, top - 5), Offset(centerX, bottom + 5), strokeWidth = 4f)
        drawLine(Color(0xFFD9E4DD), Offset(left, centerY), Offset(right, centerY), strokeWidth = 2f)
        // AS1 sits 18% down from the top, AS3 18% up from the bottom, and AS2 or any other value
        // sits at the vertical center.
        val startY = when (data.start) {
            "AS1" -> top + height * .18f
            "AS3" -> bottom - height * .18f
            else -> centerY
        }
        val start = Offset(left - 14f, startY)
        drawCircle(Color(0xFFC84C32), radius = 8f, center = start)
        // Maps a target zone 1..9 onto a 3x3 grid in the left or right half of the table
        fun targetPoint(target: String, fromRight: Boolean): Offset {
            // Zone n becomes index n-1, laid out row by row; non-numeric text falls back to index
            // 4. For example, "1" gives row 0, column 0 at 18% height and 20% into the half; "5"
            // gives the middle of the half; "9" gives 82% height and 80% across.
            val part = target.toIntOrNull()?.minus(1) ?: 4
            val row = part / 3
            val column = part % 3
            val xStart = if (fromRight) centerX else left
            val xEnd = if (fromRight) right else centerX
            val y = top + height * (.18f + row * .32f)
            return Offset(xStart + (xEnd - xStart) * (.20f + column * .30f), y)
        }
        var previous = start
        // With no main target, only the start dot is drawn, and follow strokes are skipped even if
        // present.
        if (data.target.isNotBlank()) {
            val point = targetPoint(data.target, true)
            drawCourtArrow(start, point, Color(0xFFC84C32))
            drawCircle(Color(0xFF90AF55), radius = 9f, center = point)
            previous = point
            // Follow strokes chain from the previous point and alternate halves: index 0 goes to
            // the left half, index 1 to the right, and so on. The first target is always on the
            // right.
            data.additionalStrokes.forEachIndexed { index, stroke ->
                val nextPoint = targetPoint(stroke.target, index % 2 != 0)
                drawCourtArrow(previous, nextPoint, Color(0xFFE8A52A))
                drawCircle(Color(0xFF90AF55), radius = 7f, center = nextPoint)
                previous = nextPoint
            }
        }
    }
}

/**
 * Draws a thick line from start to target, then a filled triangle whose tip sits on target.
 */
private fun DrawScope.drawCourtArrow(start: Offset, target: Offset, color: Color) {
    drawPath(
        Path().apply { moveTo(start.x, start.y); lineTo(target.x, target.y) },
        color = color,
        style = Stroke(width = 5f, cap = StrokeCap.Round),
    )
    // delta points back from the target toward the start, so the arrowhead base lands 16 px behind
    // the tip along the line.
    val delta = start - target
    // The length is clamped to at least 1 to avoid dividing by zero when both points coincide; in
    // that case unit is zero and the triangle collapses onto the target.
    val length = maxOf(1f, sqrt(delta.x * delta.x + delta.y * delta.y))
    val unit = Offset(delta.x / length, delta.y / length)
    // The perpendicular unit vector spreads the base corners 7 px to either side, giving a 14 px
    // wide head.
    val normal = Offset(-unit.y, unit.x)
    val arrowStart = Offset(target.x + unit.x * 16f, target.y + unit.y * 16f)
    drawPath(
        Path().apply {
            moveTo(target.x, target.y)
            lineTo(arrowStart.x + normal.x * 7f, arrowStart.y + normal.y * 7f)
            lineTo(arrowStart.x - normal.x * 7f, arrowStart.y - normal.y * 7f)
            close()
        },
        color = color,
    )
}
