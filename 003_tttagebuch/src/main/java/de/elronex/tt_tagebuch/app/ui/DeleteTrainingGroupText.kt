/*
 * Supplies the row content for deleting a training group: a single Text label translated through
 * trainingGroupsTr.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal fun DeleteTrainingGroupText(languageCode: String): @Composable RowScope.() -> Unit = {
    Text(trainingGroupsTr(languageCode, "trainingGroupsTab.delete", "Löschen"))
}
