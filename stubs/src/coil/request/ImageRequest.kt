// Stand-in for coil 2's ImageRequest (io.coil-kt:coil, on Google's repository only): the builder
// keeps what the app sets; coil.compose.AsyncImage hands the data on to coil3, which draws it.
package coil.request

import android.content.Context
import okhttp3.Headers

class ImageRequest private constructor(val data: Any?, val headers: Headers, val crossfade: Boolean) {
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var data: Any? = null
        private var headers: Headers = Headers.Builder().build()
        private var crossfade = false

        fun data(data: Any?) = apply { this.data = data }

        fun headers(headers: Headers) = apply { this.headers = headers }

        fun crossfade(enable: Boolean) = apply { crossfade = enable }

        fun build() = ImageRequest(data, headers, crossfade)
    }
}
