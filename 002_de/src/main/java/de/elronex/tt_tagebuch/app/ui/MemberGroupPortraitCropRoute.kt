/*
 * Lets a user pick a gallery image, mark a square around one person by dragging, and store that
 * crop as a portrait for a chosen club member. The chosen Uri triggers a background decode into a
 * downsampled bitmap. The bitmap is shown scaled to fit a fixed-height frame, and drags over it
 * produce a square selection in display pixels. When a drag ends, the selection is mapped back to
 * source pixels, cut out, scaled to 600×600 and JPEG-encoded as the preview. Saving needs both the
 * preview bytes and a member picked in the search dialog, and it hands them to saveMemberPortrait
 * together with callbacks that update this screen's state.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import java.io.ByteArrayOutputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Edge length in pixels of every uploaded portrait; a crop of any other size is rescaled to this
 * square before JPEG encoding.
 */
private const val CropOutputSize = 600

/** Mindestkantenlänge der Auswahl in Pixeln, damit die Auswahl verwertbar bleibt. */
private const val MinSelectionPx = 24f

/**
 * Selections narrower than this, measured in display pixels and not source pixels, trigger the
 * quality warning once the drag is over.
 */
private const val SmallCropThresholdPx = 80f

/**
 * Fixed height of the image frame. The bitmap is fitted into the full width and this height, minus
 * the top padding that comes before onSizeChanged.
 */
private val CropFrameMaxHeight = 420.dp

/**
 * Returns null when the stream cannot be opened, the header has no usable size, or the final
 * decode fails. Example with the 4096 limit: a 10000×6000 image gives 5000×3000 at sample 2, which
 * is still too big, then 2500×1500 at sample 4, which is decoded.
 */
private fun decodeBitmapForCrop(
    resolver: ContentResolver,
    uri: Uri,
    maxSide: Int = 4096,
): Bitmap? {
    // Zuerst nur die Abmessungen lesen, dann mit passender Verkleinerung dekodieren.
    val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // The stream is read once here and opened again below, because the bounds pass consumes it.
    val boundsStream = resolver.openInputStream(uri) ?: return null
    boundsStream.use { stream ->
        BitmapFactory.decodeStream(stream, null, boundsOptions)
    }
    // BitmapFactory leaves these at zero or below when the data could not be read as an image.
    if (boundsOptions.outWidth <= 0 || boundsOptions.outHeight <= 0) {
        return null
    }
    var sample = 1
    var width = boundsOptions.outWidth
    var height = boundsOptions.outHeight
    // Doubles the sample size until both sides fit, so inSampleSize is always a power of two;
    // sides are recomputed from the original size by integer division.
    while (width > maxSide || height > maxSide) {
        sample *= 2
        width = boundsOptions.outWidth / sample
        height = boundsOptions.outHeight / sample
    }
    // Second pass on a fresh stream, this time decoding real pixels at the chosen reduction.
    val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sample }
    return resolver.openInputStream(uri)?.use { stream ->
        BitmapFactory.decodeStream(stream, null, decodeOptions)
    }
}

/**
 * Encodes the 600×600 crop into memory; these bytes are both what is shown as ready and what is
 * passed on for saving.
 */
private fun bitmapToJpeg(bitmap: Bitmap, quality: Int = 90): ByteArray {
    val out = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
    return out.toByteArray()
}

/**
 * Schneidet aus dem Originalbild einen quadratischen Bereich entsprechend der Anzeige-Auswahl zu.
 */
private fun cropSquareForUpload(
    source: Bitmap,
    selX: Float,
    selY: Float,
    selSize: Float,
    dispW: Float,
    dispH: Float,
): Bitmap? {
    // Rejects selections below the usable minimum and frames that have not been laid out yet, so
    // the divisions below never see zero.
    if (selSize < MinSelectionPx || dispW <= 0f || dispH <= 0f) {
        return null
    }
    // Factors that turn display coordinates into source pixels. Example: a 2000×1500 bitmap shown
    // at 400×300 gives 5 on both axes, so a selection at (40,30) of size 100 maps to x 200, y 150,
    // side 500.
    val scaleX = source.width.toFloat() / dispW
    val scaleY = source.height.toFloat() / dispH
    val sx = (selX * scaleX).roundToInt().coerceIn(0, source.width - 1)
    val sy = (selY * scaleY).roundToInt().coerceIn(0, source.height - 1)
    // Uses the smaller factor so the result stays square; with aspect-preserving fit the two
    // factors differ only by rounding.
    val sideRaw = (selSize * min(scaleX, scaleY)).roundToInt().coerceAtLeast(1)
    // Trims the side so the region stays inside the bitmap. Example: with sx 1800 on a 2000-wide
    // source, a side of 500 shrinks to 200.
    val side = min(sideRaw, min(source.width - sx, source.height - sy))
    // Regions under 8 source pixels are dropped as unusable.
    if (side < 8) {
        return null
    }
    // createBitmap may return the source itself when the region covers all of it. A copy keeps
    // the displayed bitmap apart from the preview, which gets recycled later.
    val cropped = Bitmap.createBitmap(source, sx, sy, side, side).let { region ->
        if (region === source) source.copy(Bitmap.Config.ARGB_8888, false) ?: return null else region
    }
    // A crop that is already exactly output size skips rescaling.
    if (cropped.width == CropOutputSize && cropped.height == CropOutputSize) {
        return cropped
    }
    // Bilinear filtering is used for both shrinking and enlarging; small crops are upscaled to
    // 600, which is what the small-selection warning refers to.
    val scaled = Bitmap.createScaledBitmap(cropped, CropOutputSize, CropOutputSize, true)
    // createScaledBitmap can hand back the same instance, so the intermediate is recycled only
    // when a new bitmap was made.
    if (scaled != cropped) {
        cropped.recycle()
    }
    return scaled
}

/**
 * Fits the bitmap into the container without changing its aspect ratio. Example: 2500×1500 into
 * 1000×1050 gives scale min(0.4, 0.7) = 0.4, so 1000×600. It returns zero size until the container
 * has been measured, which keeps the touch area hidden on the first frame.
 */
private fun computeImageDisplaySize(
    bitmapW: Float,
    bitmapH: Float,
    container: IntSize,
): ImageDisplayFrame {
    if (container.width <= 0 || container.height <= 0 || bitmapW <= 0f || bitmapH <= 0f) {
        return ImageDisplayFrame(0f, 0f)
    }
    val cw = container.width.toFloat()
    val ch = container.height.toFloat()
    val scale = min(cw / bitmapW, ch / bitmapH)
    return ImageDisplayFrame(bitmapW * scale, bitmapH * scale)
}

/**
 * Builds a square anchored at the drag start. The side is the smaller of |dx| and |dy|, and the
 * square grows toward the drag direction. Example: start (100,100), finger at (40,160) gives size
 * 60, left 40, top 100. Near an edge the square is shifted rather than cut. With maxW 120, start
 * (100,20) and finger (180,100), left 100 is clamped to 40 and the side stays 80. The final min
 * shrinks the side only when it exceeds the frame itself.
 */
private fun updateSelectionFromDrag(
    start: Offset,
    current: Offset,
    maxW: Float,
    maxH: Float,
): Rect {
    val dx = current.x - start.x
    val dy = current.y - start.y
    val size = min(abs(dx), abs(dy))
    val left = if (dx < 0f) start.x - size else start.x
    val top = if (dy < 0f) start.y - size else start.y
    val clampedLeft = left.coerceIn(0f, max(0f, maxW - size))
    val clampedTop = top.coerceIn(0f, max(0f, maxH - size))
    val finalSize = min(size, min(maxW - clampedLeft, maxH - clampedTop))
    return Rect(clampedLeft, clampedTop, clampedLeft + finalSize, clampedTop + finalSize)
}

@Composable
fun MemberGroupPortraitCropRoute(
    clubId: Int,
    members: List<Member>,
    dependencies: AppDependencies,
    canWriteMembers: Boolean,
    onBack: () -> Unit,
) {
    // Language code, context and density are read once per composition; density turns the pixel
    // frame size into dp for the touch box.
    val languageCode = LocalLanguageCode.current
    val context = LocalContext.current
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // Looks up a localized text by key and falls back to the built-in German text.
    fun mobileString(languageCode: String, key: String, fallback: String): String =
        MobileStrings.get(languageCode, key, fallback)

    // Setting this starts the decode effect below. Assigning an equal Uri leaves the state
    // unchanged, so picking the same image again does not reload it.
    var sourceUri by remember { mutableStateOf<Uri?>(null) }
    // Decoded image owned by this screen; it is recycled when another image replaces it.
    var fullBitmap by remember { mutableStateOf<Bitmap?>(null) }
    var decodeError by remember { mutableStateOf<String?>(null) }
    // Stays IntSize.Zero until the frame box reports its size, and the display frame is derived
    // from it on each recomposition.
    var containerSize by remember { mutableStateOf(IntSize.Zero) }

    // Non-null only while a drag is running; it is the fixed corner that updateSelectionFromDrag
    // measures from.
    var selectionStart by remember { mutableStateOf<Offset?>(null) }
    // Square selection in the display pixels of the shown image, with its origin at the image's
    // top-left corner.
    var selectionRect by remember { mutableStateOf<Rect?>(null) }
    var isDragging by remember { mutableStateOf(false) }
    // The bytes and the bitmap are set and cleared together; the bytes are what gets saved, the
    // bitmap only backs the on-screen preview.
    var previewBytes by remember { mutableStateOf<ByteArray?>(null) }
    var previewBitmap by remember { mutableStateOf<Bitmap?>(null) }

    var memberQuery by remember { mutableStateOf("") }
    var selectedMemberId by remember { mutableStateOf<Int?>(null) }
    // New portraits are marked as the main photo unless the user unticks the box.
    var makePrimary by remember { mutableStateOf(true) }
    var memberPickerOpen by remember { mutableStateOf(false) }
    var saving by remember { mutableStateOf(false) }
    var statusMessage by remember { mutableStateOf<String?>(null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // Recycles the preview bitmap and drops both preview values in the same step, so the preview
    // Image no longer has a bitmap to draw.
    fun clearPreview() {
        previewBytes = null
        previewBitmap?.recycle()
        previewBitmap = null
    }

    // Returns to the state with no selection and no preview, used for too-small drags and by the
    // reset button.
    fun resetSelection() {
        selectionStart = null
        selectionRect = null
        isDragging = false
        clearPreview()
    }

    // A cancelled picker delivers null, which keeps the image already loaded.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            sourceUri = uri
        }
    }

    // System back leaves the screen the same way the back button does.
    BackHandler(onBack = onBack)

    // Runs again whenever sourceUri changes and is cancelled if a newer Uri arrives mid-decode.
    // Old image, selection and preview are cleared first, so no selection from the previous image
    // is mapped onto the new one.
    LaunchedEffect(sourceUri) {
        val uri = sourceUri ?: return@LaunchedEffect
        decodeError = null
        fullBitmap?.recycle()
        fullBitmap = null
        selectionRect = null
        selectionStart = null
        clearPreview()
        // Decoding reads the stream and may allocate a large bitmap, so it runs on the IO
        // dispatcher; the state writes after it happen back in the effect's context.
        val bitmap = withContext(Dispatchers.IO) {
            decodeBitmapForCrop(context.contentResolver, uri)
        }
        if (bitmap == null) {
            decodeError = mobileString(languageCode, "members.groupCropDecodeError", "Bild konnte nicht geladen werden.")
        } else {
            fullBitmap = bitmap
        }
    }

    // Rebuilds the preview from the current bitmap, selection and container size; it is called
    // only when a drag ends or is cancelled, not on every move.
    fun recomputePreview() {
        val bitmap = fullBitmap ?: return
        val rect = selectionRect
        if (rect == null || rect.width < MinSelectionPx || rect.height < MinSelectionPx) {
            clearPreview()
            return
        }
        val frame = computeImageDisplaySize(
            bitmap.width.toFloat(),
            bitmap.height.toFloat(),
            containerSize,
        )
        // With an unmeasured frame it returns without touching the current preview.
        if (frame.dispW <= 0f || frame.dispH <= 0f) {
            return
        }
        // A null crop means the selection maps to less than 8 source pixels, which is treated like
        // having no selection.
        val cropped = cropSquareForUpload(
            source = bitmap,
            selX = rect.left,
            selY = rect.top,
            selSize = rect.width,
            dispW = frame.dispW,
            dispH = frame.dispH,
        ) ?: run {
            clearPreview()
            return
        }
        // The previous preview is recycled before it is replaced, so only one preview bitmap is
        // held at a time.
        previewBitmap?.recycle()
        previewBitmap = cropped
        previewBytes = bitmapToJpeg(cropped, quality = 90)
    }

    // Matching ignores case and accepts both name orders. Example: the query "müller anna" finds
    // first name Anna, last name Müller through the second form. Results are sorted by last name,
    // then first name, and recomputed only when the list or the query changes.
    val filteredMembers = remember(members, memberQuery) {
        val query = memberQuery.trim().lowercase()
        members.filter { member ->
            query.isEmpty() ||
                "${member.firstName} ${member.lastName}".lowercase().contains(query) ||
                "${member.lastName} ${member.firstName}".lowercase().contains(query)
        }.sortedWith(compareBy({ it.lastName.lowercase() }, { it.firstName.lowercase() }))
    }

    // The whole editor scrolls, since the fixed image frame, the preview and the buttons together
    // can be taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = mobileString(languageCode, "members.groupPortraitCropTitle", "Portrait aus Gruppenfoto"),
                style = MaterialTheme.typography.h6,
            )
            TextButton(onClick = onBack) {
                Text(mobileString(languageCode, "mobile.back", "Zurück"))
            }
        }
        Text(
            text = mobileString(
                languageCode,
                "members.groupPortraitCropHint",
                "Wähle ein Bild, ziehe mit dem Finger einen quadratischen Rahmen um eine Person, ordne das Mitglied zu und speichere.",
            ),
            style = MaterialTheme.typography.body2,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.75f),
            modifier = Modifier.padding(bottom = 12.dp),
        )

        // Without write permission only a notice is shown; image picking, cropping and saving are
        // not offered at all.
        if (!canWriteMembers) {
            Text(
                text = mobileString(languageCode, "members.groupCropNoWrite", "Keine Berechtigung zum Hochladen von Mitgliedsfotos."),
            )
        } else {
            OutlinedButton(
                onClick = {
                    pickImage.launch(
                        PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp),
            ) {
                Text(mobileString(languageCode, "members.groupCropPickImage", "Bild aus Galerie wählen"))
            }

            decodeError?.let { error ->
                Text(
                    text = error,
                    color = MaterialTheme.colors.error,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }

            // The editor appears only once a decode has succeeded; before that, only the picker
            // button and any decode error are visible.
            fullBitmap?.let { bitmap ->
                val frame = computeImageDisplaySize(
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat(),
                    containerSize,
                )
                val dispWDp = with(density) { frame.dispW.toDp() }
                val dispHDp = with(density) { frame.dispH.toDp() }
                // The outer box only measures the available space and reports it. The inner box
                // gets exactly the fitted size, so touch offsets, selectionRect and the
                // dispW/dispH used for cropping all share one coordinate space.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(CropFrameMaxHeight)
                        .padding(top = 12.dp)
                        .onSizeChanged { containerSize = it },
                    contentAlignment = Alignment.Center,
                ) {
                    if (frame.dispW > 0f && frame.dispH > 0f) {
                        Box(
                            modifier = Modifier
                                .size(dispWDp, dispHDp)
                                .pointerInput(frame.dispW, frame.dispH, bitmap) {
                                    // Start places a zero-size square at the touch point and
                                    // clears the preview and messages. Each move rebuilds the
                                    // square from the stored start. End and cancel keep the
                                    // selection only when it reaches the minimum width. Checking
                                    // the width alone is enough because the selection is always
                                    // square.
                                    detectDragGestures(
                                        onDragStart = { offset ->
                                            isDragging = true
                                            selectionStart = offset
                                            errorMessage = null
                                            statusMessage = null
                                            clearPreview()
                                            selectionRect = Rect(offset.x, offset.y, offset.x, offset.y)
                                        },
                                        onDrag = { change, _ ->
                                            val start = selectionStart ?: return@detectDragGestures
                                            selectionRect = updateSelectionFromDrag(
                                                start = start,
                                                current = change.position,
                                                maxW = frame.dispW,
                                                maxH = frame.dispH,
                                            )
                                        },
                                        onDragEnd = {
                                            isDragging = false
                                            selectionStart = null
                                            val rect = selectionRect
                                            if (rect != null && rect.width >= MinSelectionPx) {
                                                recomputePreview()
                                            } else {
                                                resetSelection()
                                            }
                                        },
                                        onDragCancel = {
                                            isDragging = false
                                            selectionStart = null
                                            val rect = selectionRect
                                            if (rect != null && rect.width >= MinSelectionPx) {
                                                recomputePreview()
                                            } else {
                                                resetSelection()
                                            }
                                        },
                                    )
                                },
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The image fills a box that already has the bitmap's aspect ratio, so
                            // drawn pixels line up with the selection coordinates.
                            Image(
                                bitmap = bitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                            )
                            // The even-odd path of the full area plus the selection darkens
                            // everything outside the selection, and a 2 dp white outline marks the
                            // selection itself.
                            Canvas(modifier = Modifier.fillMaxSize()) {
                                selectionRect?.let { rect ->
                                    if (rect.width > 0f && rect.height > 0f) {
                                        val overlayPath = Path().apply {
                                            addRect(Rect(Offset.Zero, size))
                                            addRect(rect)
                                            fillType = PathFillType.EvenOdd
                                        }
                                        drawPath(
                                            overlayPath,
                                            color = Color.Black.copy(alpha = 0.48f),
                                        )
                                        drawRect(
                                            color = Color.White.copy(alpha = 0.85f),
                                            topLeft = Offset(rect.left, rect.top),
                                            size = Size(rect.width, rect.height),
                                            style = Stroke(width = 2.dp.toPx()),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // The warning is held back during a drag and shows for a selection that is usable
                // but narrower than the threshold.
                selectionRect?.let { rect ->
                    if (rect.width < SmallCropThresholdPx && rect.width >= MinSelectionPx && !isDragging) {
                        Text(
                            text = mobileString(
                                languageCode,
                                "members.groupCropSmallWarning",
                                "Kleiner Ausschnitt — Qualität kann leiden.",
                            ),
                            color = MaterialTheme.colors.secondary,
                            style = MaterialTheme.typography.caption,
                            modifier = Modifier.padding(top = 6.dp),
                        )
                    }
                }

                // Disabled while dragging, so a reset cannot clear the start point in the middle
                // of a gesture.
                OutlinedButton(
                    onClick = { resetSelection() },
                    enabled = selectionRect != null && !isDragging,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                ) {
                    Text(mobileString(languageCode, "members.groupCropResetSelection", "Auswahl zurücksetzen"))
                }

                Text(
                    text = mobileString(languageCode, "members.groupCropPreview", "Vorschau"),
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(top = 16.dp),
                )
                // The preview shows the final 600×600 crop scaled down to 160 dp; without one, a
                // placeholder text appears.
                previewBitmap?.let { preview ->
                    Image(
                        bitmap = preview.asImageBitmap(),
                        contentDescription = mobileString(languageCode, "members.groupCropPreview", "Vorschau"),
                        modifier = Modifier
                            .size(160.dp)
                            .padding(top = 6.dp),
                    )
                } ?: Text(
                    text = mobileString(languageCode, "members.groupCropNoPreview", "Noch keine Auswahl."),
                    style = MaterialTheme.typography.caption,
                    modifier = Modifier.padding(top = 6.dp),
                )

                // The label shows "last, first" of the chosen member. If that id is no longer in
                // the list, the generic prompt is shown instead.
                OutlinedButton(
                    onClick = { memberPickerOpen = true },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp)
                        .heightIn(min = 48.dp),
                ) {
                    val selectedLabel = selectedMemberId?.let { id ->
                        members.find { it.id == id }?.let { "${it.lastName}, ${it.firstName}" }
                    }
                    Text(
                        selectedLabel
                            ?: mobileString(languageCode, "members.groupCropPickMember", "Mitglied wählen"),
                    )
                }

                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = makePrimary,
                        onCheckedChange = { makePrimary = it },
                    )
                    Text(mobileString(languageCode, "members.groupCropMakePrimary", "Als Hauptfoto verwenden"))
                }

                // The spinner is shown as long as the saving flag stays set, which only the
                // onFinishSaving callback clears.
                if (saving) {
                    CircularProgressIndicator(modifier = Modifier.padding(16.dp))
                }

                // The early returns repeat the enabled check. Bytes and member id are captured at
                // click time, so the values sent are the ones on screen when the button is
                // pressed. The coroutine belongs to the composition scope and is cancelled if the
                // screen leaves composition. saveMemberPortrait changes this screen only through
                // the passed callbacks: status and error text, clearing the selection and preview
                // as resetSelection does, and ending the saving state.
                Button(
                    onClick = {
                        val bytes = previewBytes ?: return@Button
                        val memberId = selectedMemberId ?: return@Button
                        saving = true
                        errorMessage = null
                        statusMessage = null
                        scope.launch {
                            saveMemberPortrait(
                                dependencies = dependencies,
                                clubId = clubId,
                                memberId = memberId,
                                imageBytes = bytes,
                                makePrimary = makePrimary,
                                members = members,
                                languageCode = languageCode,
                                onStatus = { statusMessage = it },
                                onResetSelection = {
                                    selectionStart = null
                                    selectionRect = null
                                    isDragging = false
                                    previewBytes = null
                                    previewBitmap?.recycle()
                                    previewBitmap = null
                                },
                                onError = { errorMessage = it },
                                onFinishSaving = { saving = false },
                            )
                        }
                    },
                    enabled = !saving && previewBytes != null && selectedMemberId != null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp)
                        .heightIn(min = 48.dp),
                ) {
                    Text(mobileString(languageCode, "members.groupCropSave", "Als Mitgliedsfoto speichern"))
                }

                // Success text and error text are shown below the save button in separate colours.
                statusMessage?.let { status ->
                    Text(
                        text = status,
                        color = MaterialTheme.colors.primary,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }

                errorMessage?.let { err ->
                    Text(
                        text = err,
                        color = MaterialTheme.colors.error,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
        }
    }

    // The member dialog sits outside the scrolling column and appears while memberPickerOpen is
    // true; closing it keeps the typed query for the next opening.
    if (memberPickerOpen) {
        AlertDialog(
            onDismissRequest = { memberPickerOpen = false },
            confirmButton = {
                TextButton(onClick = { memberPickerOpen = false }) {
                    Text(mobileString(languageCode, "common.close", "Schließen"))
                }
            },
            title = { Text(mobileString(languageCode, "members.groupCropPickMember", "Mitglied wählen")) },
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Each keystroke updates memberQuery, which recomputes filteredMembers for the
                    // list below.
                    OutlinedTextField(
                        value = memberQuery,
                        onValueChange = { memberQuery = it },
                        label = { Text(mobileString(languageCode, "mobile.search", "Suche")) },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // The list has a fixed height, so long member lists scroll inside the dialog.
                    LazyColumn(
                        modifier = Modifier
                            .height(320.dp)
                            .padding(top = 8.dp),
                    ) {
                        // Rows are keyed by member id. Picking a row stores the id and closes the
                        // dialog in one step.
                        items(filteredMembers, key = { it.id }) { candidate ->
                            MemberPickerRow(
                                member = candidate,
                                selectedId = selectedMemberId,
                                onPick = {
                                    selectedMemberId = it
                                    memberPickerOpen = false
                                },
                            )
                        }
                    }
                }
            },
        )
    }
}
