/*
 * Checks the schedule and friendly-match rules by calling them directly with hand-built DTOs, with
 * no UI or network involved. The tests go from single set strings to whole games, then the match
 * score over several games, then result rows paired from the lineups, and end with ScheduleLogic's
 * team scopes and adult-league filter.
 */
package de.elronex.tt_tagebuch.schedule

import de.elronex.tt_tagebuch.app.ui.FriendlyMemberOption
import de.elronex.tt_tagebuch.app.ui.buildFriendlyResultRows
import de.elronex.tt_tagebuch.app.ui.friendlyScore
import de.elronex.tt_tagebuch.app.ui.normalizeFriendlyRow
import de.elronex.tt_tagebuch.app.ui.normalizeFriendlySet
import de.elronex.tt_tagebuch.shared.api.ScheduleLogic
import de.elronex.tt_tagebuch.shared.api.models.FriendlyParticipantDto
import de.elronex.tt_tagebuch.shared.api.models.FriendlyResultRowDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleLeagueDetailsDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchDto
import de.elronex.tt_tagebuch.shared.api.models.ScheduleMatchScope
import de.elronex.tt_tagebuch.shared.api.models.ScheduleTeamNameDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The rules the schedule and friendly-result jobs rest on: set scores, deciding a game, the score, rows, scopes. */
class ScheduleRulesTest {
    /**
     * Every helper row has the id "s-1". Ids matter only in the lineup test, which builds its rows
     * itself.
     */
    private fun row(vararg sets: String) = FriendlyResultRowDto(id = "s-1", sets = sets.toList())

    @Test
    fun setScoresInShortAndFullForm() {
        // Short form gives the loser's points, "-" for a set the guest won; deuce sets need two ahead.
        assertEquals("11:7", normalizeFriendlySet("7"))
        assertEquals("5:11", normalizeFriendlySet("-5"))
        // When the loser reaches 10 the set goes to deuce, so the winner gets the loser's points
        // plus two: "10" becomes 12:10, and "-14" below becomes 14:16.
        assertEquals("12:10", normalizeFriendlySet("10"))
        assertEquals("14:16", normalizeFriendlySet("-14"))
        assertEquals("11:9", normalizeFriendlySet(" 11:9 "))
        // Blank input stands for an unplayed set and gives an empty string, while unreadable input
        // gives null.
        assertEquals("", normalizeFriendlySet("  "))
        // Each string is also passed as the assertion message, so a failure names it. 11:10 lacks
        // the two-point lead, 9:7 never reaches 11, and the negative, three-part and text inputs
        // are unreadable.
        listOf("11:10", "9:7", "11:-2", "1:2:3", "x").forEach { assertNull(it, normalizeFriendlySet(it)) }
    }

    @Test
    fun gameIsDecidedAtTheWinningSetAndLaterInputIsDropped() {
        // With three winning sets the home side leads 3:1 after "9", so the game is over and the
        // fifth entry "3" is blanked. The list keeps five slots.
        val decided = normalizeFriendlyRow(row("7", "-5", "8", "9", "3"), winningSets = 3)!!
        assertEquals(listOf("11:7", "5:11", "11:8", "11:9", ""), decided.sets)
        assertEquals(true, decided.completed)
        // Two sets at 1:1 leave the game open, and blanks pad it to five slots.
        val open = normalizeFriendlyRow(row("7", "-5"), winningSets = 3)!!
        assertEquals(listOf("11:7", "5:11", "", "", ""), open.sets)
        assertEquals(false, open.completed)
        // One bad set rejects the whole game; zero winning sets count as one.
        assertNull(normalizeFriendlyRow(row("7", "11:10"), winningSets = 3))
        // Zero winning sets are taken as one, so the guest's 5:11 already decides the game and "7"
        // is dropped.
        assertEquals(listOf("5:11", "", "", "", ""), normalizeFriendlyRow(row("-5", "7"), winningSets = 0)!!.sets)
    }

    @Test
    fun matchScoreCountsOnlyDecidedGames() {
        val rows = listOf(row("11:7", "11:5", "11:3"), row("-3", "-4", "-5"), row("7", "-7"), row("x", "7", "7", "7"))
        // The expected score is 2:1. The home side takes rows one and four, the guest takes row
        // two, and the 1:1 row is open. So for the score the unreadable "x" is passed over, and
        // the three 11:7 sets after it still decide that game, although normalizeFriendlyRow would
        // reject the row.
        assertEquals(2 to 1, friendlyScore(rows, winningSets = 3))
    }

    @Test
    fun resultRowsPairTheLineupsAndKeepSavedGames() {
        fun manual(name: String) = FriendlyParticipantDto(type = "manual", firstName = name)
        val match = ScheduleMatchDto(
            id = 1, doublesCount = 2, singlesCount = 5,
            homeParticipants = listOf("A", "B", "C", "D").map(::manual) + FriendlyParticipantDto(type = "member", memberId = 9),
            guestParticipants = listOf(manual("X")),
        )
        // Member 9's participant has no name of its own, so its label comes from this options
        // list.
        val rows = buildFriendlyResultRows(match, listOf(FriendlyMemberOption(9, "Eva Mitglied")))
        assertEquals(listOf("d-1", "d-2", "s-1", "s-2", "s-3", "s-4", "s-5"), rows.map { it.id })
        // Doubles pair the home players two by two in lineup order. Singles then go down the
        // lineup, one player per row.
        assertEquals(listOf("A / B", "C / D", "A", "B", "C", "D", "Eva Mitglied"), rows.map { it.homeName })
        // The guest side has a single player, who fills all seven rows.
        assertEquals(List(7) { "X" }, rows.map { it.guestName })
        // A saved game wins; its blank names come from the lineup, its sets are padded to five.
        val saved = match.copy(resultDetails = listOf(FriendlyResultRowDto(id = "d-1", type = "double", guestName = "Y", sets = listOf("11:3"))))
        // Once saved details exist, only they are returned: one row here, not seven. The saved
        // guest "Y" is kept, and the blank home name is filled with the first doubles pair.
        assertEquals(listOf(FriendlyResultRowDto("d-1", "double", "A / B", "Y", listOf("11:3", "", "", "", ""))), buildFriendlyResultRows(saved, emptyList()))
    }

    @Test
    fun teamScopesAndTheAdultView() {
        // The date string is only well formed for one-digit ids, and the tests use ids 1 to 6.
        fun m(id: Int, home: String, guest: String, league: String = "Bezirksliga") = ScheduleMatchDto(
            id = id, date = "2026-01-0$id", homeTeam = ScheduleTeamNameDto(name = home), guestTeam = ScheduleTeamNameDto(name = guest),
            leagueDetails = ScheduleLeagueDetailsDto(name = league),
        )
        val all = listOf(m(1, "Herren I", "Alpha"), m(2, "Alpha", "Beta"), m(3, "Beta", "Herren I"))
        fun ids(scope: ScheduleMatchScope, own: List<ScheduleMatchDto>, other: String = "") =
            ScheduleLogic.applyTeamMatchScope(own, all, scope, "Herren I", other).map { it.id }
        // When the server supplied own matches, Own returns that list as given, so match 3 is left
        // out although the own team plays in it.
        assertEquals(listOf(1), ids(ScheduleMatchScope.Own, listOf(all[0])))
        // Without own matches from the server, the own team is found by its name.
        assertEquals(listOf(1, 3), ids(ScheduleMatchScope.Own, emptyList()))
        assertEquals(listOf(1, 2, 3), ids(ScheduleMatchScope.All, listOf(all[0])))
        assertEquals(listOf(2, 3), ids(ScheduleMatchScope.Other, emptyList(), "Beta"))
        // A blank other-team name selects no match rather than every match.
        assertEquals(emptyList<Int>(), ids(ScheduleMatchScope.Other, emptyList(), " "))
        val mixed = all + listOf(m(4, "J1", "J2", "Jugend Kreisliga"), m(5, "M1", "M2", "M15 Bezirk"), m(6, "A", "B", "Herren J17er"))
        // Each of the three added leagues carries a youth marker somewhere in its name, even after
        // "Herren", and all three are dropped.
        assertEquals(listOf(1, 2, 3), ScheduleLogic.filterAdultLeagues(mixed).map { it.id })
    }
}
