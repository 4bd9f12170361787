/*
 * Lists the screens the tournaments area can show; only the editor route carries data, the id of
 * the tournament to open.
 */
package de.elronex.tt_tagebuch.app.ui

internal sealed class TournamentsMainRoute {
    data object Browse : TournamentsMainRoute()
    data object CreateMini : TournamentsMainRoute()
    data object CreateStandard : TournamentsMainRoute()
    data object OfficialWorkspace : TournamentsMainRoute()
    data class Editor(val tournamentId: Int) : TournamentsMainRoute()
}
