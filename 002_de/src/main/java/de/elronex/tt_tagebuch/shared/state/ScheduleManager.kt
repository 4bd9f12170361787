/*
 * Keeps the schedule screen's data in one StateFlow and fills it from the club-teams and matches
 * APIs. Each loader first writes a loading state with its view mode, then calls the API and writes
 * either the results or a message built by toUserMessage. refresh picks the loader that matches
 * the current viewMode. The team view needs a team whose league id is positive; otherwise the team
 * list is loaded instead. Friendly-match create, update and delete patch the cached list in place,
 * while updateMatchPlayers reloads the whole view. The club id is passed in on every call rather
 * than stored.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.ClubTeamsApi
import de.elronex.tt_tagebuch.shared.api.MatchesApi
import de.elronex.tt_tagebuch.shared.api.ScheduleLogic
import de.elronex.tt_tagebuch.shared.api.models.ClubTeamDto
import de.elronex.tt_tagebuch.shared.api.models.FriendlyMatchSaveBody
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope
import de.elronex.tt_tagebuch.shared.api.models.ScheduleViewMode
import de.elronex.tt_tagebuch.shared.api.models.UpdateMatchPlayersBody

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds schedule state independent of UI.
 */
class ScheduleManager(
    private val clubTeamsApi: ClubTeamsApi,
    private val matchesApi: MatchesApi,
) {
    /**
     * All writes go through this flow with update or value, and readers only get the read-only
     * state below.
     */
    private val _state = MutableStateFlow(ScheduleState())
    val state: StateFlow<ScheduleState> = _state.asStateFlow()

    /**
     * Replaces everything with a default ScheduleState, including viewMode and seasonId, so the
     * next refresh starts from those defaults.
     */
    fun clear() {
        _state.value = ScheduleState()
    }

    /**
     * Reloads whatever view is active, so callers can refresh after a change without knowing which
     * view is shown.
     */
    suspend fun refresh(clubId: Int) {
        when (_state.value.viewMode) {
            ScheduleViewMode.Team -> {
                val selected = _state.value.selectedTeam
                // A missing league counts as id 0, so a team with no league, or with league id 0,
                // leads to a team-list reload instead of a match load.
                if (selected != null && (selected.league?.id ?: 0) > 0) {
                    loadMatchesForTeam(clubId, selected)
                } else {
                    loadClubTeams(clubId)
                }
            }
            ScheduleViewMode.Overall -> loadOverallSchedule(clubId)
            ScheduleViewMode.Adult -> loadAdultSchedule(clubId)
            ScheduleViewMode.Friendly -> loadFriendlyMatches(clubId)
        }
    }

    /**
     * Loads and sorts the season's teams, picks a default team and, if that team has a league,
     * chains into loadMatchesForTeam, which sets isLoading again.
     */
    suspend fun loadClubTeams(clubId: Int) {
        _state.update { it.copy(isLoading = true, error = null) }
        try {
            val seasonId = _state.value.seasonId
            val teams = clubTeamsApi.listClubTeams(clubId = clubId, seasonId = seasonId)
            val sorted = ScheduleLogic.sortClubTeams(teams)
            val withLeague = ScheduleLogic.teamsWithLeague(sorted)
            // Prefers the first sorted team that has a league and falls back to the first sorted
            // team. With an empty list this is null, so selectedTeamId becomes null.
            val defaultTeam = withLeague.firstOrNull() ?: sorted.firstOrNull()
            _state.update {
                it.copy(
                    teams = sorted,
                    isLoading = false,
                    error = null,
                    selectedTeamId = defaultTeam?.id,
                )
            }
            // A default team without a positive league id gets the Team view with every match list
            // and the table emptied, so no data from an earlier view stays on screen.
            if (defaultTeam != null && (defaultTeam.league?.id ?: 0) > 0) {
                loadMatchesForTeam(clubId, defaultTeam)
            } else {
                _state.update {
                    it.copy(
                        viewMode = ScheduleViewMode.Team,
                        ownMatches = emptyList(),
                        allMatches = emptyList(),
                        overallMatches = emptyList(),
                        leagueTable = emptyList(),
                    )
                }
            }
        } catch (t: Throwable) {
            val message = t.toUserMessage("Mannschaften konnten nicht geladen werden")
            _state.update { it.copy(isLoading = false, error = message) }
        }
    }

    /**
     * An id missing from the loaded teams returns silently and leaves state as it was.
     */
    suspend fun selectTeam(clubId: Int, teamId: Int) {
        val team = _state.value.teams.firstOrNull { it.id == teamId } ?: return
        _state.update {
            it.copy(
                selectedTeamId = teamId,
                matchScope = ScheduleMatchScope.Own,
                otherTeamName = "",
            )
        }
        // Scope and otherTeamName are reset first, so a later ensureOtherTeamDefault can fill in
        // an opponent from the new league.
        if ((team.league?.id ?: 0) > 0) {
            loadMatchesForTeam(clubId, team)
        } else {
            _state.update {
                it.copy(
                    viewMode = ScheduleViewMode.Team,
                    ownMatches = emptyList(),
                    allMatches = emptyList(),
                    overallMatches = emptyList(),
                    leagueTable = emptyList(),
                )
            }
        }
    }

    /**
     * Only a null league returns early here. The callers already filter out league id 0 before
     * calling.
     */
    private suspend fun loadMatchesForTeam(clubId: Int, team: ClubTeamDto) {
        val leagueId = team.league?.id ?: return
        _state.update {
            it.copy(
                viewMode = ScheduleViewMode.Team,
                isLoading = true,
                error = null,
            )
        }
        try {
            // The two scopes are fetched one after the other. If either one throws, control goes
            // to the catch, and the table request is never made.
            val own = matchesApi.listMatchesForLeague(clubId = clubId, leagueId = leagueId, scope = "own")
            val all = matchesApi.listMatchesForLeague(clubId = clubId, leagueId = leagueId, scope = "all")
            // A failing league table does not fail the whole load.
            val table = runCatching { matchesApi.leagueTable(clubId = clubId, leagueId = leagueId) }
                .getOrDefault(emptyList())
            _state.update {
                it.copy(
                    isLoading = false,
                    error = null,
                    selectedTeamId = team.id,
                    ownMatches = own,
                    allMatches = all,
                    overallMatches = emptyList(),
                    leagueTable = table,
                )
            }
            // Runs after the update so that it reads leagueTeamOptions from the newly written
            // state.
            ensureOtherTeamDefault()
        } catch (t: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    ownMatches = emptyList(),
                    allMatches = emptyList(),
                    leagueTable = emptyList(),
                    error = t.toUserMessage("Spiele konnten nicht geladen werden"),
                )
            }
        }
    }

    /**
     * Clears team-specific data and the scope choice before the season-wide request, so stale team
     * matches never show beside the overall list.
     */
    suspend fun loadOverallSchedule(clubId: Int) {
        _state.update {
            it.copy(
                viewMode = ScheduleViewMode.Overall,
                isLoading = true,
                error = null,
                selectedTeamId = null,
                ownMatches = emptyList(),
                allMatches = emptyList(),
                leagueTable = emptyList(),
                matchScope = ScheduleMatchScope.Own,
                otherTeamName = "",
            )
        }
        try {
            val seasonId = _state.value.seasonId
            // The season comes from state and is not a parameter. Changing seasonId and calling
            // refresh reloads this list.
            val matches = matchesApi.listMatchesForLeagues(clubId = clubId, seasonId = seasonId)
            _state.update {
                it.copy(
                    isLoading = false,
                    error = null,
                    overallMatches = matches,
                )
            }
        } catch (t: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    overallMatches = emptyList(),
                    error = t.toUserMessage("Gesamtspielplan konnte nicht geladen werden"),
                )
            }
        }
    }

    /**
     * Makes the same listMatchesForLeagues call as loadOverallSchedule and also stores the result
     * in overallMatches. Only the view mode and the error text differ.
     */
    suspend fun loadAdultSchedule(clubId: Int) {
        _state.update {
            it.copy(
                viewMode = ScheduleViewMode.Adult,
                isLoading = true,
                error = null,
                selectedTeamId = null,
                ownMatches = emptyList(),
                allMatches = emptyList(),
                leagueTable = emptyList(),
                matchScope = ScheduleMatchScope.Own,
                otherTeamName = "",
            )
        }
        try {
            val seasonId = _state.value.seasonId
            val matches = matchesApi.listMatchesForLeagues(clubId = clubId, seasonId = seasonId)
            _state.update {
                it.copy(
                    isLoading = false,
                    error = null,
                    overallMatches = matches,
                )
            }
        } catch (t: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    overallMatches = emptyList(),
                    error = t.toUserMessage("Erwachsenen-Spielplan konnte nicht geladen werden"),
                )
            }
        }
    }

    /**
     * The friendly view also empties overallMatches, unlike the overall and adult loaders. It
     * leaves any earlier friendlyMatches in place until the request finishes.
     */
    suspend fun loadFriendlyMatches(clubId: Int) {
        _state.update {
            it.copy(
                viewMode = ScheduleViewMode.Friendly,
                isLoading = true,
                error = null,
                selectedTeamId = null,
                ownMatches = emptyList(),
                allMatches = emptyList(),
                overallMatches = emptyList(),
                leagueTable = emptyList(),
                matchScope = ScheduleMatchScope.Own,
                otherTeamName = "",
            )
        }
        try {
            val matches = matchesApi.listFriendlyMatches(clubId = clubId)
            _state.update {
                it.copy(isLoading = false, error = null, friendlyMatches = matches)
            }
        } catch (t: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    friendlyMatches = emptyList(),
                    error = t.toUserMessage("Freundschaftsspiele konnten nicht geladen werden"),
                )
            }
        }
    }

    /**
     * Does not suspend and makes no request. It only switches which scope the loaded lists are
     * shown in.
     */
    fun setMatchScope(scope: ScheduleMatchScope) {
        _state.update {
            it.copy(
                matchScope = scope,
            )
        }
        // Choosing Other fills in a default opponent if none is set; any other scope clears the
        // name.
        if (scope == ScheduleMatchScope.Other) {
            ensureOtherTeamDefault()
        } else {
            _state.update { it.copy(otherTeamName = "") }
        }
    }

    fun setOtherTeamName(name: String) {
        _state.update { it.copy(otherTeamName = name) }
    }

    /**
     * Fills the name only when it is blank and options exist. A name the user already chose is
     * never overwritten, and an empty option list leaves it blank.
     */
    private fun ensureOtherTeamDefault() {
        val options = _state.value.leagueTeamOptions
        if (_state.value.otherTeamName.isBlank() && options.isNotEmpty()) {
            _state.update { it.copy(otherTeamName = options.first()) }
        }
    }

    suspend fun updateMatchPlayers(
        clubId: Int,
        matchId: Int,
        ready: List<Int>,
        planned: List<Int>,
        played: List<Int>,
    ) {
        // ready maps to playersReady, planned to playersPlanned and played to playersPlayed;
        // a failure propagates to the caller and skips the refresh.
        matchesApi.updateMatchPlayers(
            matchId = matchId,
            body = UpdateMatchPlayersBody(
                clubId = clubId,
                playersReady = ready,
                playersPlanned = planned,
                playersPlayed = played,
            ),
        )
        // Runs only after the update call succeeds, and reloads whichever view mode is active at
        // that moment.
        refresh(clubId)
    }

    /**
     * Adds the saved match to the cached list and re-sorts it without refetching. If the API
     * throws, the exception propagates and state is unchanged.
     */
    suspend fun createFriendlyMatch(clubId: Int, body: FriendlyMatchSaveBody) {
        val saved = matchesApi.createFriendlyMatch(clubId = clubId, body = body)
        _state.update { state ->
            state.copy(
                friendlyMatches = ScheduleLogic.sortMatches(state.friendlyMatches + saved),
            )
        }
    }

    /**
     * Drops every cached entry with matchId, then adds the saved one and re-sorts. If no entry had
     * that id, this works as an insert.
     */
    suspend fun updateFriendlyMatch(clubId: Int, matchId: Int, body: FriendlyMatchSaveBody) {
        val saved = matchesApi.updateFriendlyMatch(clubId = clubId, matchId = matchId, body = body)
        _state.update { state ->
            state.copy(
                friendlyMatches = ScheduleLogic.sortMatches(
                    state.friendlyMatches.filterNot { it.id == matchId } + saved,
                ),
            )
        }
    }

    /**
     * Removes the match from the list only after the delete call returns. A failing call
     * propagates and leaves the list untouched.
     */
    suspend fun deleteFriendlyMatch(clubId: Int, matchId: Int) {
        matchesApi.deleteFriendlyMatch(clubId = clubId, matchId = matchId)
        _state.update { state ->
            state.copy(
                friendlyMatches = state.friendlyMatches.filterNot { it.id == matchId },
            )
        }
    }
}
