/*
 * Shows a padded circular progress indicator while a tournament list section loads.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Loading placeholder of a tournament list section. */
@Composable
fun TournamentSkeletonListInline() {
    CircularProgressIndicator(Modifier.padding(16.dp))
}
