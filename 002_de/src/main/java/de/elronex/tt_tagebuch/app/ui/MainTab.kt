/*
 * Enumerates the ten main tabs; each ordinal follows the declaration order.
 */
package de.elronex.tt_tagebuch.app.ui

internal enum class MainTab { Home, Diary, Members, Schedule, FriendlyMatches, Calendar, Stats, Tournaments, OfficialParticipations, Settings }
