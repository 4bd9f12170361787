/*
 * Renders a schedule screen as a full-size column holding a lazy list with a single item: a
 * heading and, unless friendlyOnly is set, a row of two equal-width buttons above one full-width
 * button. With friendlyOnly the heading switches to a fixed text and all three buttons are hidden.
 * Button clicks launch work on one coroutine scope remembered for this composition.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.launch

@Composable
fun ScheduleScreen(
    dependencies: AppDependencies,
    clubId: Int?,
    onOpenCalendar: () -> Unit = {},
    onOpenTeam: (Int?) -> Unit = {},
    friendlyOnly: Boolean = false,
) {
    // Coroutines started from this scope are cancelled when ScheduleScreen leaves the composition.
    val scope = rememberCoroutineScope()

    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the list all height left in the Column; as the only child it fills the
        // whole screen. The content gets 16dp of padding on every side.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Everything sits in one item, so the 12dp spacing between items never applies; the
            // gaps inside come from the Spacers.
            item {
                // The heading comes from tr with key navigation.schedule unless friendlyOnly is
                // set, which uses a literal title instead.
                Text(
                    if (friendlyOnly) "Freundschaftsspiele" else tr("navigation.schedule", "Terminplan"),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.h5,
                )
                Spacer(Modifier.height(8.dp))
                // Schedule variants are only offered outside of the friendly-match view
                if (!friendlyOnly) {
                    // Both buttons take weight(1f), so they split the width evenly around the 8dp
                    // gap. heightIn keeps each at least ScheduleTouchMin tall, and maxLines = 2
                    // lets a long label wrap onto two lines.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        OutlinedButton(
                            onClick = {
                                scope.launch {
                                }
                            },
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = ScheduleTouchMin),
                        ) {
                            Text(tr("schedule.overallSchedule", "Gesamtplan"), maxLines = 2)
                        }
                        OutlinedButton(
                            onClick = {
                                scope.launch {
                                }
                            },
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = ScheduleTouchMin),
                        ) {
                            Text(tr("schedule.adultSchedule", "Erwachsene"), maxLines = 2)
                        }
                    }
                }
                // This Spacer is outside the condition, so with friendlyOnly the three 8dp Spacers
                // stack into 24dp below the heading.
                Spacer(Modifier.height(8.dp))
                if (!friendlyOnly) {
                    OutlinedButton(
                        onClick = {
                            scope.launch {
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = ScheduleTouchMin),
                    ) {
                        // This label is a literal string, unlike the two labels above that go
                        // through tr.
                        Text("Spielplan")
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
