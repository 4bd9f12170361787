/*
 * Stores this team's id in the observable deleteTeamId state when invoked.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

internal class DeleteRequest(private val teamId: Int, private val deleteTeamId: MutableState<Int?>) : () -> Unit {
    override fun invoke() {
        deleteTeamId.value = teamId
    }
}
