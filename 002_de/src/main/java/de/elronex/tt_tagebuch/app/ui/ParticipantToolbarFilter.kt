/*
 * Declares six filter values, All and five others, in declaration order.
 */
package de.elronex.tt_tagebuch.app.ui

internal enum class ParticipantToolbarFilter {
    All,
    Present,
    Absent,
    Excused,
    Cancelled,
    Test,
}
