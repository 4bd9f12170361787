/*
 * Shows a member's first and last name joined by a space; trim drops the stray space when either
 * name is empty.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import de.elronex.tt_tagebuch.shared.api.models.Member

internal fun MemberNameText(member: Member): @Composable RowScope.() -> Unit = {
    Text("${member.firstName} ${member.lastName}".trim())
}
