/*
 * Shows a remote image through Coil's AsyncImage, attaching the caller's header pairs to the image
 * request and cross-fading the result in once it loads.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import okhttp3.Headers

@Composable
fun AuthenticatedAsyncImage(
    imageUrl: String,
    authHeaders: Map<String, String>,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
) {
    val ctx = LocalContext.current
    // The request is rebuilt only when the URL or the header map changes, so ordinary
    // recompositions reuse the same request object instead of starting a new load.
    val request = remember(imageUrl, authHeaders) {
        val headersBuilder = Headers.Builder()
        authHeaders.forEach { (name, value) ->
            headersBuilder.add(name, value)
        }
        ImageRequest.Builder(ctx)
            .data(imageUrl)
            .headers(headersBuilder.build())
            .crossfade(true)
            .build()
    }
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
}
