/*
 * Renders the body of a schedule match card and supplies small helpers that read from or write to
 * Compose state holders passed in by the caller. The card composable takes a ScheduleMatchDto and
 * display flags and lays out date and time, the pairing, an optional league name and a result row.
 * The helpers keep no state of their own: each read returns a State's current value, and each
 * setter assigns a new value to the MutableState it receives.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.stats.TrainingStatsDerived
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.state.ClubState
import de.elronex.tt_tagebuch.shared.state.MembersState
import de.elronex.tt_tagebuch.shared.state.ScheduleState

// Content of a schedule match card: date/time row, pairing, optional league name and result row.
@Composable
private fun scheduleMatchCardBody(
  match: ScheduleMatchDto,
  isSelected: Boolean,
  isFriendly: Boolean,
  showTeamName: Boolean,
) {
  // The outer column pads all four sides by 12 dp; the rows inside spread their children to the
  // two edges.
  Column(modifier = Modifier.padding(12.dp)) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
      Text(TrainingStatsDerived.formatDateGerman(match.date), fontWeight = FontWeight.SemiBold)
      // Keeps the first five characters, so a time such as "19:30:00" shows as "19:30"; a null
      // time shows a dash.
      Text(match.time?.take(5) ?: "—", style = MaterialTheme.typography.caption)
    }
    // A missing home or guest team shows "?" on its side, and the pairing turns primary-coloured
    // when the card is selected or the match is friendly.
    Text(
      "${match.homeTeam?.name ?: "?"} : ${match.guestTeam?.name ?: "?"}",
      color = if (isSelected || isFriendly) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
    )
    if (showTeamName) {
      // An empty text is still emitted when league details are absent, so the line keeps its slot.
      Text(match.leagueDetails?.name ?: "", style = MaterialTheme.typography.caption)
    }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
      if (match.isCompleted) {
        // A completed match with 9 home and 3 guest match points shows "9:3".
        Text("${match.homeMatchPoints}:${match.guestMatchPoints}", fontWeight = FontWeight.Bold)
      } else {
        // Pending matches show a dash at half the onSurface alpha in place of a score.
        Text("—", color = MaterialTheme.colors.onSurface.copy(alpha = 0.5f))
      }
    }
  }
}

/**
 * When called during composition, the read is tracked, so a later change to the state recomposes
 * the caller.
 */
internal fun readClub(binding: State<ClubState>): ClubState = binding.value

internal fun readSchedule(binding: State<ScheduleState>): ScheduleState = binding.value

private fun readMembers(binding: State<MembersState>): MembersState = binding.value

/**
 * The numbered setters share one body; the caller's choice of binding decides which selection is
 * changed.
 */
internal fun setMatchFirst(binding: MutableState<ScheduleMatchDto?>, match: ScheduleMatchDto) {
  binding.value = match
}

internal fun setMatchSecond(binding: MutableState<ScheduleMatchDto?>, match: ScheduleMatchDto) {
  binding.value = match
}

internal fun setMatchThird(binding: MutableState<ScheduleMatchDto?>, match: ScheduleMatchDto) {
  binding.value = match
}

internal fun setMatchFourth(binding: MutableState<ScheduleMatchDto?>, match: ScheduleMatchDto) {
  binding.value = match
}

/**
 * The nullable binding can only be set to a non-null text here.
 */
internal fun setScreenText(binding: MutableState<String?>, text: String) {
  binding.value = text
}

/**
 * Replaces the whole list in one write, so readers see the new list as a single change.
 */
private fun setIntsFirst(binding: MutableState<List<Int>>, values: List<Int>) {
  binding.value = values
}

private fun setIntsSecond(binding: MutableState<List<Int>>, values: List<Int>) {
  binding.value = values
}

private fun setIntsThird(binding: MutableState<List<Int>>, values: List<Int>) {
  binding.value = values
}

private fun setEditTextFirst(binding: MutableState<String>, text: String) {
  binding.value = text
}

private fun setEditTextSecond(binding: MutableState<String>, text: String) {
  binding.value = text
}

private fun setEditTextThird(binding: MutableState<String>, text: String) {
  binding.value = text
}

private fun setEditTextFourth(binding: MutableState<String>, text: String) {
  binding.value = text
}

private fun setEditTextFifth(binding: MutableState<String>, text: String) {
  binding.value = text
}

private fun setEditTextSixth(binding: MutableState<String>, text: String) {
  binding.value = text
}

/**
 * The participant list is swapped as a whole, like the integer lists above.
 */
private fun setParticipantsFirst(binding: MutableState<List<FriendlyParticipantDto>>, participants: List<FriendlyParticipantDto>) {
  binding.value = participants
}

private fun setParticipantsSecond(binding: MutableState<List<FriendlyParticipantDto>>, participants: List<FriendlyParticipantDto>) {
  binding.value = participants
}

private fun setEditTextSeventh(binding: MutableState<String>, text: String) {
  binding.value = text
}

private fun setEditorText(binding: MutableState<String>, text: String) {
  binding.value = text
}

/**
 * Result rows are replaced in one assignment, with no merge with the previous rows.
 */
private fun setResultRows(binding: MutableState<List<FriendlyResultRowDto>>, rows: List<FriendlyResultRowDto>) {
  binding.value = rows
}

private fun setResultText(binding: MutableState<String>, text: String) {
  binding.value = text
}
