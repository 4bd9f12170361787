package de.elronex.tt_tagebuch.app.ui

private enum class WorkspaceTab {
    Overview,
    Competitions,
    Results
}
