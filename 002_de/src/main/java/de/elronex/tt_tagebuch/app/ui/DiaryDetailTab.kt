/*
 * Three diary detail tabs, whose ordinals follow the declaration order.
 */
package de.elronex.tt_tagebuch.app.ui

internal enum class DiaryDetailTab {
    Plan,
    Participants,
    Activities
}
