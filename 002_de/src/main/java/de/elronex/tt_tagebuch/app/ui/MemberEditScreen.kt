/*
 * Shows a form for creating a club member, or for editing the member passed in, and saves it
 * through MemberEditScreenModel. Each form field lives in local remembered state, seeded from the
 * given member or from defaults. The save action builds a Member from those values and passes it
 * with the club id to saveMember. The screen then watches the model's state: while it is Saving,
 * the save button is disabled and a progress bar shows, and on Success the screen pops itself off
 * the navigator.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TopAppBar
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.koin.getScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.MemberEditScreenModel
import de.elronex.tt_tagebuch.app.viewmodel.MemberEditState
import de.elronex.tt_tagebuch.shared.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberContactDto as MemberContact

/**
 * A null member means create mode: the title reads "Neues Mitglied" and the saved Member gets id
 * 0; otherwise the existing id is kept.
 */
class MemberEditScreen(private val clubId: Int, private val member: Member? = null) : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        // The model is resolved through Voyager's Koin integration, so it belongs to this screen.
        val screenModel = getScreenModel<MemberEditScreenModel>()
        // collectAsState recomposes the screen whenever the model emits a new MemberEditState,
        // which drives the button, the progress bar and the navigation effect below.
        val uiState by screenModel.state.collectAsState()

        // The remember blocks have no keys, so the member's values are read only on first
        // composition; after that, only the user's edits change these fields.
        var firstName by remember { mutableStateOf(member?.firstName ?: "") }
        var lastName by remember { mutableStateOf(member?.lastName ?: "") }
        var birthDate by remember { mutableStateOf(member?.birthDate ?: "") }
        // No control on this screen edits gender, so the member's value, or "unknown" for a new
        // member, is saved unchanged.
        var gender by remember { mutableStateOf(member?.gender ?: "unknown") }
        // A new member starts as active and on trial training.
        var active by remember { mutableStateOf(member?.active ?: true) }
        var testMembership by remember { mutableStateOf(member?.testMembership ?: true) }
        
        // Kontakte als lokale Liste
        var contacts by remember { mutableStateOf(member?.contacts?.toMutableList() ?: mutableListOf<MemberContact>()) }

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(if (member == null) "Neues Mitglied" else "Mitglied bearbeiten") },
                    navigationIcon = {
                        IconButton(onClick = { navigator?.pop() }) {
                            // Going back pops the screen without saving, so any unsaved edits are
                            // dropped.
                            Icon(Icons.Default.ArrowBack, contentDescription = "Zurück")
                        }
                    },
                    actions = {
                        TextButton(
                            enabled = uiState !is MemberEditState.Saving,
                            onClick = {
                                screenModel.saveMember(
                                    clubId = clubId,
                                    member = Member(
                                        id = member?.id ?: 0,
                                        firstName = firstName,
                                        lastName = lastName,
                                        clubId = clubId,
                                        active = active,
                                        birthDate = birthDate,
                                        gender = gender,
                                        testMembership = testMembership,
                                        contacts = contacts
                                    )
                                )
                            }
                        ) {
                            // Field values are saved exactly as typed; for example, a blank first
                            // name or a birth date in any format goes straight into the Member.
                            Text("Speichern")
                        }
                    }
                )
            }
        ) { padding ->
            if (uiState is MemberEditState.Saving) {
                // Shown only while the state is Saving, the same condition that disables the save
                // button.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }

            // The outer padding keeps the content clear of the top bar; the inner 16 dp is applied
            // inside the scrollable area.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text("Stammdaten", style = MaterialTheme.typography.h6)
                TextField(value = firstName, onValueChange = { firstName = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Vorname") })
                Spacer(Modifier.height(8.dp))
                TextField(value = lastName, onValueChange = { lastName = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Nachname") })
                Spacer(Modifier.height(8.dp))
                // Free text; no date format is enforced here.
                TextField(value = birthDate, onValueChange = { birthDate = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Geburtsdatum") })
                
                Spacer(Modifier.height(16.dp))
                Text("Status", style = MaterialTheme.typography.h6)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Each checkbox writes straight to its local flag, and the flag is read only
                    // when Speichern builds the Member.
                    Checkbox(checked = active, onCheckedChange = { active = it })
                    Text("Aktiv")
                    Spacer(Modifier.width(16.dp))
                    Checkbox(checked = testMembership, onCheckedChange = { testMembership = it })
                    Text("Probetraining")
                }

                Spacer(Modifier.height(24.dp))
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text("Kontakte", style = MaterialTheme.typography.h6)
                    // Builds a new list instead of mutating the old one, so the state setter sees
                    // a new value and recomposes; for example, two contacts become three, the last
                    // an empty phone entry.
                    IconButton(onClick = { contacts = (contacts + MemberContact(type = "phone", value = "")).toMutableList() }) {
                        Icon(Icons.Default.Add, contentDescription = "Kontakt hinzufügen")
                    }
                }
                
                // Each row's callbacks capture the index from this composition, so they always act
                // on the current list position.
                contacts.forEachIndexed { index, contact ->
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        // Typing replaces the element at index with a copy holding the new value;
                        // the label reads Telefon for type "phone" and Email for any other type.
                        TextField(
                            value = contact.value,
                            onValueChange = { newValue ->
                                val newList = contacts.toMutableList()
                                newList[index] = contact.copy(value = newValue)
                                contacts = newList
                            },
                            modifier = Modifier.weight(1f),
                            label = { Text(if (contact.type == "phone") "Telefon" else "Email") }
                        )
                        // Removing by index shifts later entries down; for example, deleting index
                        // 1 of three moves the third contact to index 1, and the next
                        // recomposition rebinds the rows.
                        IconButton(onClick = { 
                            val newList = contacts.toMutableList()
                            newList.removeAt(index)
                            contacts = newList
                        }) {
                            Icon(Icons.Default.Delete, contentDescription = "Kontakt entfernen")
                        }
                    }
                }
            }

            // Keyed on uiState, so the effect restarts on each state change and pops the screen
            // once the state becomes Success.
            LaunchedEffect(uiState) {
                if (uiState is MemberEditState.Success) {
                    navigator?.pop()
                }
            }
        }
    }
}
