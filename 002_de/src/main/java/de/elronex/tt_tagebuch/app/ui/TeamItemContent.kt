package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto

/** Text of a team entry in the pool row's team menu; a blank name shows as "#id". */
internal fun TeamItemContent(team: ClubTeamDto): @Composable RowScope.() -> Unit = {
    Text(team.name.ifBlank { "#${team.id}" })
}
