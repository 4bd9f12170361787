/*
 * Supplies the row content for removing a member: a "×" prefix followed by the translated remove
 * label.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal fun RemoveMemberText(languageCode: String): @Composable RowScope.() -> Unit = {
    Text("× " + trainingGroupsTr(languageCode, "trainingGroupsTab.remove", "Entfernen"))
}
