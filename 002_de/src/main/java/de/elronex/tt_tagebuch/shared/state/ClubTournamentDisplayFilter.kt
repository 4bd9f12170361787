/*
 * Fixed set of three choices for which club tournaments are displayed.
 */
package de.elronex.tt_tagebuch.shared.state

enum class ClubTournamentDisplayFilter {
    Internal,
    External,
    Mini
}
