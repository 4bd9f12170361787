/*
 * Builds the start page as a titled column with one text button for each main tab that the user's
 * permissions allow, apart from Home itself; a tap hands that tab to onOpenTab.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions

/** The start page: one entry per tab the user may open. */
@Composable
internal fun HomeTab(perms: UserClubPermissions, onOpenTab: (MainTab) -> Unit) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(mainTabTitle(MainTab.Home), style = MaterialTheme.typography.h6)
        // Home is dropped because this page is Home. The buttons follow the order that
        // visibleMainTabs returns.
        visibleMainTabs(perms).filter { it != MainTab.Home }.forEach { tab ->
            TextButton(onClick = { onOpenTab(tab) }) { Text(mainTabTitle(tab)) }
        }
    }
}
