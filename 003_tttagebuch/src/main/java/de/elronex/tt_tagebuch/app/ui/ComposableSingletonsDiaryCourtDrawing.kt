/*
 * Holds fixed German UI texts as composable lambdas, each created once in a private field and
 * handed out by a matching internal getter. Those typed with a RowScope receiver can only run
 * inside row-scoped content, such as a Material Button's content slot. The others take no receiver
 * and fit slots such as a text field label or dialog title. None of them reads parameters or
 * state, so each returns the same output on every call.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Shared static content lambdas (labels and button texts) of DiaryCourtDrawing.kt.
@Suppress("ktlint:standard:backing-property-naming")
internal object ComposableSingletonsDiaryCourtDrawingKt {
  private val `_lambda$_1736982736`: @Composable RowScope.() -> Unit = {
    Text("Speichern")
  }
  private val `lambda$1946715502`: @Composable RowScope.() -> Unit = {
    Text("Abbrechen")
  }
  /**
   * A plain lambda with no receiver, unlike the button texts above, so it can be passed to non-row
   * slots.
   */
  private val `lambda$1001764202`: @Composable () -> Unit = {
    Text("Uebungszeichnung")
  }
  private val `lambda$1844032505`: @Composable () -> Unit = {
    Text("Name")
  }
  private val `lambda$1522015458`: @Composable () -> Unit = {
    Text("Kuerzel")
  }
  private val `_lambda$_1971202624`: @Composable RowScope.() -> Unit = {
    Text("Entfernen")
  }
  private val `lambda$931900303`: @Composable RowScope.() -> Unit = {
    Text("Folgeschlag uebernehmen")
  }
  private val `_lambda$_2011175787`: @Composable () -> Unit = {
    Text("Dauer (Text)")
  }
  private val `_lambda$_937091650`: @Composable () -> Unit = {
    Text("Min.")
  }
  private val `_lambda$_1300721946`: @Composable RowScope.() -> Unit = {
    Text("Schliessen")
  }

  /**
   * Each getter returns the stored field unchanged, so every call yields the identical lambda
   * object rather than a new one.
   */
  internal fun `getLambda$_1736982736`(): @Composable RowScope.() -> Unit = `_lambda$_1736982736`

  internal fun `getLambda$1946715502`(): @Composable RowScope.() -> Unit = `lambda$1946715502`

  internal fun `getLambda$1001764202`(): @Composable () -> Unit = `lambda$1001764202`

  internal fun `getLambda$1844032505`(): @Composable () -> Unit = `lambda$1844032505`

  internal fun `getLambda$1522015458`(): @Composable () -> Unit = `lambda$1522015458`

  internal fun `getLambda$_1971202624`(): @Composable RowScope.() -> Unit = `_lambda$_1971202624`

  internal fun `getLambda$931900303`(): @Composable RowScope.() -> Unit = `lambda$931900303`

  internal fun `getLambda$_2011175787`(): @Composable () -> Unit = `_lambda$_2011175787`

  internal fun `getLambda$_937091650`(): @Composable () -> Unit = `_lambda$_937091650`

  /**
   * The return type of a getter must match its field's receiver type, because the field is
   * returned without any wrapping.
   */
  internal fun `getLambda$_1300721946`(): @Composable RowScope.() -> Unit = `_lambda$_1300721946`
}
