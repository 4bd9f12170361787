/*
 * Defines four fixed view-mode constants, whose declared order sets their ordinal values.
 */
package de.elronex.tt_tagebuch.shared.api.models

enum class ScheduleViewMode {
    Team,
    Overall,
    Adult,
    Friendly,
}
