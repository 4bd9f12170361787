/*
 * Prepares a member portrait for cropping with the uCrop library and returns the cropped image as
 * bytes. The picked image is copied into a cache subfolder and shared through a FileProvider URI,
 * and an empty output file gets its own URI. Both URIs go into the crop intent, which the Compose
 * launcher starts before reading the output back. The copy and output helpers must run before the
 * intent is built.
 */
package de.elronex.tt_tagebuch.app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * mkdirs runs on every call so the folder exists before any file is created in it.
 */
private fun cropCacheDir(context: Context): File = File(context.cacheDir, "member_crop").apply { mkdirs() }

/** Kopiert das ausgewählte Bild in den App-Cache und liefert eine [FileProvider]-URI darauf. */
fun copyPickedImageToCacheForCrop(context: Context, source: Uri, memberId: Int): Uri {
    val dir = cropCacheDir(context)
    // The timestamp keeps repeated picks for the same member from overwriting each other.
    val inFile = File(dir, "pick-$memberId-${System.currentTimeMillis()}.jpg")
    // If the resolver gives no stream, nothing is written, yet a URI for the planned path is still
    // returned.
    context.contentResolver.openInputStream(source)?.use { inputStream ->
        inFile.outputStream().use { inputStream.copyTo(it) }
    }
    return FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        inFile,
    )
}

fun createCropOutputUri(context: Context, memberId: Int): Pair<File, Uri> {
    val dir = cropCacheDir(context)
    val outFile = File(dir, "crop-out-$memberId-${System.currentTimeMillis()}.jpg")
    // Deleting and then creating leaves an empty file at the destination for the crop result.
    if (outFile.exists()) outFile.delete()
    outFile.createNewFile()
    val uri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.fileprovider",
        outFile,
    )
    return outFile to uri
}

fun buildMemberPortraitCropIntent(context: Context, sourceUri: Uri, destinationUri: Uri): Intent {
    val options = UCrop.Options().apply {
        setCompressionFormat(Bitmap.CompressFormat.JPEG)
        setCompressionQuality(90)
        setHideBottomControls(false)
        // Free-style cropping lets the user leave the initial 1:1 frame set below.
        setFreeStyleCropEnabled(true)
    }
    @Suppress("DEPRECATION")
    return UCrop.of(sourceUri, destinationUri)
        .withAspectRatio(1f, 1f)
        .withMaxResultSize(2048, 2048)
        .withOptions(options)
        .getIntent(context)
        .apply {
            // Lets the crop activity read the source URI and write to the destination URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
}

@Composable
fun rememberMemberPortraitCropLauncher(
    onCropped: (ByteArray) -> Unit,
    onCancelledOrError: (() -> Unit)? = null,
): ActivityResultLauncher<Intent> {
    val context = LocalContext.current
    val appContext = remember(context) { context.applicationContext }
    return rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val extras = result.data
        // Cancellation, crop errors, missing output and unreadable bytes all lead to the same
        // optional callback.
        if (result.resultCode != Activity.RESULT_OK || extras == null) {
            onCancelledOrError?.invoke()
            return@rememberLauncherForActivityResult
        }
        if (UCrop.getError(extras) != null) {
            onCancelledOrError?.invoke()
            return@rememberLauncherForActivityResult
        }
        val outUri = UCrop.getOutput(extras)
        if (outUri == null) {
            onCancelledOrError?.invoke()
            return@rememberLauncherForActivityResult
        }
        // Any read exception becomes null, so a failed read also goes to the error callback.
        val bytes = runCatching {
            appContext.contentResolver.openInputStream(outUri)?.use { it.readBytes() }
        }.getOrNull()
        if (bytes != null) onCropped(bytes) else onCancelledOrError?.invoke()
    }
}
