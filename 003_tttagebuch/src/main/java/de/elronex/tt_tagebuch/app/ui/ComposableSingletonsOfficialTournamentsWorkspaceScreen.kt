/*
 * Top-level composable values supply the tournament workspace's button contents: a pencil glyph, a
 * wastebasket glyph and two "OK" labels, all drawn in a RowScope.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/** Zustandslose Composable-Lambdas für die Schaltflächen des Turnier-Arbeitsbereichs. */
internal val `lambda$1571712368`: @Composable RowScope.() -> Unit = { Text("✏️") }

internal val `lambda$1167559321`: @Composable RowScope.() -> Unit = { Text("🗑️") }

internal val `lambda$360567621`: @Composable RowScope.() -> Unit = { Text("OK") }

/**
 * This renders the same text as the value above but is a separate object, so either can be passed
 * where an "OK" label is needed.
 */
internal val `lambda$1762071075`: @Composable RowScope.() -> Unit = { Text("OK") }
