/*
 * Names the two team workspace sections: Teams and Planning.
 */
package de.elronex.tt_tagebuch.app.ui

enum class TeamWorkspaceSection {
    Teams,
    Planning,
}
