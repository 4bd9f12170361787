/*
 * Lists the team editor's tabs in declaration order, each carrying a translation key and a German
 * fallback label for that key.
 */
package de.elronex.tt_tagebuch.app.ui

internal enum class TeamEditorTab(val labelKey: String, val fallback: String) {
    Basic("mobile.teamEditorTabBasic", "Stammdaten"),
    Stats("mobile.teamEditorTabStats", "Spieler"),
    Lineup("mobile.teamEditorTabLineup", "Aufstellung"),
    Documents("mobile.teamEditorTabDocs", "Dokumente"),
    Jobs("mobile.teamEditorTabJobs", "Jobs"),
    MyTischtennis("mobile.teamEditorTabMyTt", "MyTT"),
}
