/*
 * Shows a panel of active members in which each row carries three checkboxes labelled R, P and S,
 * and each box reflects whether the member's id is in the matching selection list. The caller owns
 * the error, member and three selection states, and this code only reads or replaces them. Ticking
 * a box routes through a toggle function that builds a new id list and hands it to setSelected.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.Member

// Lists the active members, each with R/P/S checkboxes that toggle the member's id
// in the matching selection list.
@Composable
private fun scheduleContent(
    errorState: MutableState<String?>,
    membersStateHolder: State<MembersState>,
    selectedRState: MutableState<List<Int>>,
    selectedPState: MutableState<List<Int>>,
    selectedSState: MutableState<List<Int>>,
) {
    // The 400 dp cap bounds the whole panel, and the inner vertical scroll lets any number of
    // members fit inside it.
    Column(
        modifier = Modifier.heightIn(max = 400.dp),
    ) {
        // The error message, when present, stays visible above both the spinner and the list.
        errorText(errorState)?.let { msg ->
            Text(msg, color = MaterialTheme.colors.error)
        }
        // Inactive members are filtered out before rendering, so they can never be ticked from
        // here.
        val members = membersState(membersStateHolder).members.filter { it.active }
        // While loading, only the spinner is drawn in place of the list.
        if (membersState(membersStateHolder).isLoading) {
            CircularProgressIndicator(modifier = Modifier.padding(16.dp))
        } else {
            // The scroll position is remembered across recompositions, so ticking a box does not
            // jump the list back to the top.
            val scrollState = rememberScrollState()
            Column(modifier = Modifier.verticalScroll(scrollState)) {
                for (member in members) {
                    val id = member.id
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The weighted name column takes the leftover width, which pushes the
                        // three label and checkbox pairs to the right edge. Trimming drops the
                        // stray space when one name part is empty.
                        Column(modifier = Modifier.weight(1f)) {
                            Text("${member.firstName} ${member.lastName}".trim(), maxLines = 1)
                        }
                        Text("R", style = MaterialTheme.typography.caption)
                        Checkbox(
                            checked = id in selectedR(selectedRState),
                            onCheckedChange = { checked -> toggleR(id, selectedRState, checked) },
                        )
                        Text("P", style = MaterialTheme.typography.caption)
                        Checkbox(
                            checked = id in selectedP(selectedPState),
                            onCheckedChange = { checked -> toggleP(id, selectedPState, checked) },
                        )
                        Text("S", style = MaterialTheme.typography.caption)
                        Checkbox(
                            checked = id in selectedS(selectedSState),
                            onCheckedChange = { checked -> toggleS(id, selectedSState, checked) },
                        )
                    }
                    Divider()
                }
            }
        }
    }
}

private fun toggleR(id: Int, state: MutableState<List<Int>>, checked: Boolean) {
    // Checking adds the id, and distinct keeps it single, so [3, 5] plus 5 stays [3, 5].
    // Unchecking filters out every copy, so [3, 5] becomes [3].
    val list = if (checked) selectedR(state).plus(id).distinct() else selectedR(state).filter { it != id }
    setSelected(state, list)
}
