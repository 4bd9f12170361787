/*
 * Builds parts of a team editor in Compose: a submit label, an age-class picker and a player
 * statistics list. The caller owns every piece of state (saving, menu open, chosen age, shown
 * half, loading, stats) and passes callbacks, so these composables only draw that state and report
 * clicks upward. The statistics section looks up each stats row's member by id to find a display
 * name, then shows season and half-season totals. All texts come from t, called with a key and a
 * German text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.shared.api.models.LeaguePlayerStatDto
import de.elronex.tt_tagebuch.shared.api.models.Member

/**
 * While saving, a 20dp progress indicator replaces the text; otherwise the label depends on
 * whether a team is being created or edited.
 */
@Composable
private fun RowScope.BasicTabSubmitLabel(
  saving: Boolean,
  isCreateMode: Boolean,
  t: (String, String) -> String,
) {
  if (saving) {
    CircularProgressIndicator(
      modifier = Modifier.height(20.dp),
      strokeWidth = 2.dp,
    )
  } else {
    Text(
      if (isCreateMode) t("mobile.teamCreate", "Anlegen") else t("common.save", "Speichern")
    )
  }
}

@Composable
private fun RowScope.BasicTabAgeLabel(formAge: String) {
  Text(formAge)
}

@Composable
internal fun RowScope.BasicTabItemLabel(g: String) {
  Text(g)
}

// Button showing the selected age class; opens a menu with the available age classes.
@Composable
private fun BasicTabAgePicker(
  formAge: String,
  ageMenuOpen: Boolean,
  onAgeMenu: (Boolean) -> Unit,
  onAgePick: (String) -> Unit,
) {
  Box {
    // The menu's open state comes from ageMenuOpen, so it opens only if the caller stores the true
    // passed here and feeds it back.
    OutlinedButton(onClick = { onAgeMenu(true) }) {
      BasicTabAgeLabel(formAge)
    }
    // Dismissing only closes the menu and picks nothing.
    DropdownMenu(expanded = ageMenuOpen, onDismissRequest = { onAgeMenu(false) }) {
      BasicTabAgeMenuItems(onAgePick, onAgeMenu)
    }
  }
}

@Composable
private fun ColumnScope.BasicTabAgeMenuItems(
  onAgePick: (String) -> Unit,
  onAgeMenu: (Boolean) -> Unit,
) {
  // The same raw code is both shown as menu text and passed to onAgePick, in this fixed order.
  for (a in listOf("adult", "J19", "J17", "J15", "J13", "J11")) {
    // The pick is reported before the menu is closed.
    DropdownMenuItem(onClick = {
      onAgePick(a)
      onAgeMenu(false)
    }) {
      Text(a)
    }
  }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun TeamPlayerStatsSection(
  t: (String, String) -> String,
  loading: Boolean,
  stats: List<LeaguePlayerStatDto>,
  secondHalf: Boolean,
  members: List<Member>,
  onRefresh: () -> Unit,
) {
  // The trim drops the joining space when a part is empty, so "" and "Meier" give "Meier"; two
  // empty parts give "", which sends the lookup below to the stats row's own name.
  fun Member.fullName(): String = "$firstName $lastName".trim()
  // The map is rebuilt only when members changes; if two members share an id, the later one wins.
  val byId = remember(members) { members.associateBy { it.id } }

  Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // Refresh is disabled while loading, so this button cannot start a second load.
    TextButton(onClick = onRefresh, enabled = !loading) {
      Text(t("teamManagement.refreshStats", "Aktualisieren"))
    }
    when {
      // Loading is checked first, so the spinner replaces any stats that are already there.
      loading -> CircularProgressIndicator()
      stats.isEmpty() -> Text(t("teamManagement.noPlayerStats", "Keine Spielerstatistik."))
      else -> {
        LazyColumn {
          // The header stays pinned while the list scrolls.
          stickyHeader {
            Text(t("teamManagement.stats", "Spielerstatistik"), style = MaterialTheme.typography.subtitle1)
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
              Text(t("teamManagement.secondHalfToggle", "Rückrunde"))
              Spacer(Modifier.width(8.dp))
              // With a null onCheckedChange, the switch only shows secondHalf and does nothing
              // when tapped.
              Switch(checked = secondHalf, onCheckedChange = null)
            }
          }
          // Keys must be unique, and Compose throws on a duplicate key, so each memberId may
          // appear only once in stats. A member missing from byId, or with a blank name, is shown
          // by the name the stats row carries.
          items(stats, key = { it.memberId }) { s ->
            val name = byId[s.memberId]?.fullName().orEmpty().ifBlank { "${s.firstName} ${s.lastName}".trim() }
            Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
              Column(Modifier.padding(12.dp)) {
                Text(name, style = MaterialTheme.typography.subtitle2)
                // The translated texts must keep their %d placeholder, or format throws. For
                // example, 5 games in the season, 2 of them in the shown half, give "Saison: 5"
                // and "Halbserie: 2".
                Text(
                  t("teamManagement.statsSummary", "Saison: %d")
                    .format(s.totalSeason),
                  style = MaterialTheme.typography.caption
                )
                // When secondHalf is true the second-half total is shown, otherwise the first-half
                // total.
                Text(
                  t("teamManagement.halfLine", "Halbserie: %d")
                    .format(if (secondHalf) s.totalSecondHalf else s.totalFirstHalf),
                  style = MaterialTheme.typography.caption
                )
              }
            }
          }
        }
      }
    }
  }
}
