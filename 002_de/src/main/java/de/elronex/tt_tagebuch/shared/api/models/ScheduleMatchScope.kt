/*
 * Defines three fixed scope constants, whose declared order sets their ordinal values.
 */
package de.elronex.tt_tagebuch.shared.api.models

enum class ScheduleMatchScope {
    Own,
    All,
    Other,
}
