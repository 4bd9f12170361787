/*
 * Shows the tournament editor's app bar. The title follows detail: it reads the translated default
 * until a detail has loaded, then the tournament's name on one line. The back arrow calls onClose.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.api.models.InternalTournamentDetailDto

/** Top bar of the internal tournament editor: the tournament's name and a way back. */
@Composable
fun TopBar(detail: MutableState<InternalTournamentDetailDto?>, lang: String, onClose: () -> Unit) {
    TopAppBar(
        title = { Text(detail.value?.name ?: lang.translate("mobile.tournamentEditorTitle", "Turnier bearbeiten"), maxLines = 1) },
        navigationIcon = {
            IconButton(onClick = onClose) {
                // The arrow's content description is translated as well, so accessibility services
                // announce it in the app's language.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = lang.translate("mobile.back", "Zurück"))
            }
        },
    )
}
