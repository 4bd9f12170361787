/*
 * Calls onOpenTeamEditor with the team id bound at construction.
 */
package de.elronex.tt_tagebuch.app.ui

internal class OpenTeamEditor(private val onOpenTeamEditor: (Int) -> Unit, private val teamId: Int) : () -> Unit {
    override fun invoke() {
        onOpenTeamEditor(teamId)
    }
}
