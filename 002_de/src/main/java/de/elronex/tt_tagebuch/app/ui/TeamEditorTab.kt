package de.elronex.tt_tagebuch.app.ui

/**
 * Declaration order fixes each tab's ordinal and the order of its entries.
 */
private enum class TeamEditorTab {
    Basic,
    Stats,
    Lineup,
    Documents,
    Jobs,
    MyTischtennis,
}
