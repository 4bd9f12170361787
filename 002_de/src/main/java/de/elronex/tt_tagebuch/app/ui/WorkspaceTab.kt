/*
 * The declared order fixes each tab's ordinal: Overview, then Competitions, then Results.
 */
package de.elronex.tt_tagebuch.app.ui

internal enum class WorkspaceTab {
    Overview,
    Competitions,
    Results
}
