/*
 * Composable content lambdas kept as top-level values, so each is built once and the same instance
 * is reused wherever it is passed.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable

internal val backArrowIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
}

/**
 * The RowScope receiver fits Row-scoped slots such as a button's content; U+2191 is an upward
 * arrow character, not an icon.
 */
internal val upArrowText: @Composable RowScope.() -> Unit = { Text("\u2191") }

internal val downArrowText: @Composable RowScope.() -> Unit = { Text("\u2193") }

/**
 * U+2212 is the typographic minus sign, not the ASCII hyphen.
 */
internal val minusText: @Composable RowScope.() -> Unit = { Text("\u2212") }
