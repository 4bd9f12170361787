/*
 * Supplies four fixed pieces of composable content: a dash text for row-scoped content, delete and
 * edit icons drawn at 18 dp, and a constant score text. Each is stored once in a private field and
 * exposed through an internal getter that returns that same instance.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared static content lambdas (placeholder entry, icons, sample score) of InternalTournamentEditorDetailTabs.kt.
@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsInternalTournamentEditorDetailTabsKt {
  private val `lambda$988080590`: @Composable RowScope.() -> Unit = {
    Text("\u2014")
  }
  /**
   * The string argument is the icon's content description for accessibility. The tint is read from
   * MaterialTheme.colors.error when it is composed, so it follows the surrounding theme.
   */
  private val `_lambda$_892419945`: @Composable () -> Unit = {
    Icon(Icons.Filled.Close, "L\u00f6schen", Modifier.size(18.dp), tint =
        MaterialTheme.colors.error)
  }
  /**
   * No tint is given here, so Icon falls back to its default tint, which is taken from the current
   * content color.
   */
  private val `lambda$5313422`: @Composable () -> Unit = {
    Icon(Icons.Filled.Edit, "Bearbeiten", Modifier.size(18.dp))
  }
  /**
   * Always shows the literal "11:7", because this lambda reads no match data.
   */
  private val `lambda$807224299`: @Composable () -> Unit = {
    Text("11:7")
  }

  internal fun `getLambda$988080590`(): @Composable RowScope.() -> Unit = `lambda$988080590`

  internal fun `getLambda$_892419945`(): @Composable () -> Unit = `_lambda$_892419945`

  internal fun `getLambda$5313422`(): @Composable () -> Unit = `lambda$5313422`

  internal fun `getLambda$807224299`(): @Composable () -> Unit = `lambda$807224299`
}
