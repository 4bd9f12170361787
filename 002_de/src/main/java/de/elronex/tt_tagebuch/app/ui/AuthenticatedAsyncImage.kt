/*
 * Composable that loads an image from a URL with Coil, attaches the given headers to the request,
 * and shows it with the caller's modifier, description and scaling.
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
    val context = LocalContext.current
    // The request is rebuilt only when the URL or the header map changes; other recompositions
    // reuse the remembered request instead of building a new one.
    val request = remember(imageUrl, authHeaders) {
        val headerBuilder = Headers.Builder()
        authHeaders.forEach { (name, value) -> headerBuilder.add(name, value) }
        ImageRequest.Builder(context)
            .data(imageUrl)
            .headers(headerBuilder.build())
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
