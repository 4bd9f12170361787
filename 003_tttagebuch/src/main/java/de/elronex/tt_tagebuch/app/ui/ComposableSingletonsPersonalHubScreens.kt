/*
 * Top-level composable values supply the personal hub screens with their fixed pieces: a
 * back-arrow icon, RowScope text labels for menu entries and a plain "URL" caption. Because they
 * are top-level vals, each lambda is created once and shared by every caller. The icon has a null
 * content description, so accessibility services announce nothing for it.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

/** Zustandslose Composable-Lambdas für Navigation, Menüeinträge und Eingabefelder. */
internal val `lambda$2105930236`: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
}

internal val `lambda$-342076896`: @Composable RowScope.() -> Unit = { Text("Ligenübersicht") }

internal val `lambda$648820375`: @Composable RowScope.() -> Unit = { Text("Vereinsinfo") }

internal val `lambda$-1390643112`: @Composable RowScope.() -> Unit = { Text("Regionsspielplan") }

internal val `lambda$864860697`: @Composable RowScope.() -> Unit = { Text("Direkte URL") }

internal val `lambda$-1174602790`: @Composable RowScope.() -> Unit = { Text("HTTV Einstieg") }

internal val `lambda$1080901019`: @Composable RowScope.() -> Unit = { Text("TTDE Login") }

/**
 * This value has no RowScope receiver, unlike the menu labels, so it fits a plain composable slot
 * rather than a button or menu row.
 */
internal val `lambda$-1675342760`: @Composable () -> Unit = { Text("URL") }
