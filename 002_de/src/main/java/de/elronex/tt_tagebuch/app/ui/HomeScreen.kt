/*
 * Shows a two-tab home screen for one club, with a bottom bar that switches between a diary view
 * and a member view. The selected tab index is composable state; tapping an item sets it, which
 * recomposes the body to show the chosen screen's content inside the padded area.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen

class HomeScreen(private val clubId: Int) : Screen {

    @Composable
    override fun Content() {

        // Starts at 0, so the diary tab shows first; remember keeps the choice across
        // recompositions.
        var selectedItem by remember { mutableStateOf(0) }

        // Titles and icons are matched by position, so both lists must keep the same length and
        // order.
        val titles = listOf("Tagebuch", "Mitglieder")
        val icons = listOf(
            Icons.Default.DateRange,
            Icons.Default.Person
        )

        Scaffold(
            bottomBar = {

                BottomNavigation {

                    titles.forEachIndexed { index, title ->

                        BottomNavigationItem(
                            selected = selectedItem == index,
                            onClick = {
                                selectedItem = index
                            },
                            icon = {
                                Icon(
                                    icons[index],
                                    contentDescription = title
                                )
                            },
                            label = {
                                Text(title)
                            }
                        )
                    }
                }
            }
        ) { padding ->
            Box(
                modifier = Modifier.padding(padding),
            ) {
                // Each tab screen's Content is called inline, not pushed onto a navigator, so
                // switching tabs adds no back-stack entry; an index other than 0 or 1 leaves the
                // body empty.
                when (selectedItem) {

                    0 -> DiaryScreen(clubId).Content()

                    1 -> MemberScreen(clubId).Content()

                }
            }
        }
    }
}
