// Stand-in for coil 2's AsyncImage (io.coil-kt:coil-compose, on Google's repository only): hands the
// request's data on to coil3's AsyncImage (io.coil-kt.coil3:coil-compose-jvm). coil3 here has no
// network module, so the request's headers are not sent and a web address draws nothing.
package coil.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.request.ImageRequest

@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    coil3.compose.AsyncImage(
        model = if (model is ImageRequest) model.data else model,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    )
}
