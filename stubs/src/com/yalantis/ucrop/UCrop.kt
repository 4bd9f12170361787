// Stand-in for uCrop (com.github.yalantis:ucrop, served on JitPack only): UCrop builds the Intent for
// its crop activity with uCrop's extras and reads the answer back. UCropActivity crops without a UI:
// it takes the centred part of the source picture in the requested aspect ratio, scales it down to
// the maximum size, writes it as JPEG to the output Uri and answers RESULT_OK with that Uri, or
// RESULT_ERROR with the error.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.FileOutputStream
import kotlin.math.min
import kotlin.math.roundToInt

class UCrop private constructor(source: Uri, destination: Uri) {
    private val bundle = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    fun withAspectRatio(x: Float, y: Float) = apply {
        bundle.putFloat(EXTRA_ASPECT_RATIO_X, x)
        bundle.putFloat(EXTRA_ASPECT_RATIO_Y, y)
    }

    fun withMaxResultSize(width: Int, height: Int) = apply {
        bundle.putInt(EXTRA_MAX_SIZE_X, width)
        bundle.putInt(EXTRA_MAX_SIZE_Y, height)
    }

    fun withOptions(options: Options) = apply { bundle.putAll(options.optionBundle) }

    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java).putExtras(bundle)

    class Options {
        val optionBundle = Bundle()

        fun setCompressionFormat(format: Bitmap.CompressFormat) = optionBundle.putString(EXTRA_COMPRESSION_FORMAT_NAME, format.name)

        fun setCompressionQuality(quality: Int) = optionBundle.putInt(EXTRA_COMPRESSION_QUALITY, quality)

        // UCropActivity never reads the hide-bottom-controls and free-style-crop options, which
        // only change real uCrop's crop screen; this stub crops without one.
        fun setHideBottomControls(hide: Boolean) = optionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide)

        fun setFreeStyleCropEnabled(enabled: Boolean) = optionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enabled)
    }

    companion object {
        const val RESULT_ERROR = 96
        const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        const val EXTRA_ERROR = "com.yalantis.ucrop.Error"
        const val EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY"
        const val EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX"
        const val EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY"
        const val EXTRA_COMPRESSION_FORMAT_NAME = "com.yalantis.ucrop.CompressionFormatName"
        const val EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality"
        const val EXTRA_HIDE_BOTTOM_CONTROLS = "com.yalantis.ucrop.HideBottomControls"
        const val EXTRA_FREE_STYLE_CROP = "com.yalantis.ucrop.FreeStyleCrop"

        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @Suppress("DEPRECATION")
        fun getError(result: Intent): Throwable? = result.getSerializableExtra(EXTRA_ERROR) as Throwable?
    }
}

class UCropActivity : Activity() {
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras ?: Bundle()
        val output = extras.getParcelable<Uri>(UCrop.EXTRA_OUTPUT_URI)
        runCatching {
            val source = contentResolver.openInputStream(extras.getParcelable(UCrop.EXTRA_INPUT_URI)!!)!!.use { BitmapFactory.decodeStream(it) }!!
            val ratio = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f) / extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 1f)
            val w = if (ratio > 0f) min(source.width.toFloat(), source.height * ratio).roundToInt() else source.width
            val h = if (ratio > 0f) (w / ratio).roundToInt().coerceAtMost(source.height) else source.height
            val cropped = Bitmap.createBitmap(source, (source.width - w) / 2, (source.height - h) / 2, w, h)
            val scale = min(1f, min(extras.getInt(UCrop.EXTRA_MAX_SIZE_X, w) / w.toFloat(), extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, h) / h.toFloat()))
            val result = Bitmap.createScaledBitmap(cropped, (w * scale).roundToInt().coerceAtLeast(1), (h * scale).roundToInt().coerceAtLeast(1), true)
            val format = Bitmap.CompressFormat.valueOf(extras.getString(UCrop.EXTRA_COMPRESSION_FORMAT_NAME) ?: "JPEG")
            val out = if (output!!.scheme == "file") FileOutputStream(output.path!!) else contentResolver.openOutputStream(output)!!
            out.use { result.compress(format, extras.getInt(UCrop.EXTRA_COMPRESSION_QUALITY, 90), it) }
        }.onSuccess {
            // The real uCrop result also carries the crop's aspect ratio, size and offset extras;
            // this stub's result holds only the output Uri.
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        }.onFailure {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, it))
        }
        finish()
    }
}
