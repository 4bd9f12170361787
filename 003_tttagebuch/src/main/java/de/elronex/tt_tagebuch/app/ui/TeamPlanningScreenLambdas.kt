/*
 * Text arrow and minus lambdas with a RowScope receiver, held as top-level values for reuse as
 * Row-scoped slot content.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal val planningUpArrowText: @Composable RowScope.() -> Unit = { Text("\u2191") }

internal val planningDownArrowText: @Composable RowScope.() -> Unit = { Text("\u2193") }

/**
 * U+2212 minus sign, distinct from the ASCII hyphen.
 */
internal val planningMinusText: @Composable RowScope.() -> Unit = { Text("\u2212") }
