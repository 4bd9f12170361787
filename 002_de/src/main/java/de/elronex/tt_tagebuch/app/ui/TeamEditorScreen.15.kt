/*
 * Each composable shows one Text with whatever the caller's t returns for a key and a German
 * literal.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Label contents for the MyTischtennis tab's buttons and the placeholder of its team URL field.
@Composable
private fun RowScope.ManualFetchLabel(t: (String, String) -> String) {
    Text(t("teamManagement.manualFetch", "Daten abrufen"))
}

/**
 * This one lacks a RowScope receiver, so it can be called outside a Row scope.
 */
@Composable
private fun MyTtUrlPlaceholder(t: (String, String) -> String) {
    Text(t("teamManagement.myTischtennisUrlPlaceholder", "MyTT-Team-URL"))
}

@Composable
private fun RowScope.ParseUrlLabel(t: (String, String) -> String) {
    Text(t("teamManagement.parseUrlAction", "URL prüfen"))
}

@Composable
private fun RowScope.LinkTeamLabel(t: (String, String) -> String) {
    // Both linking labels use keys under "mobile", while the others use "teamManagement".
    Text(t("mobile.teamMyTtLinkTeam", "Team verknüpfen"))
}

@Composable
private fun RowScope.LinkLeagueLabel(t: (String, String) -> String) {
    Text(t("mobile.teamMyTtLinkLeague", "Liga verknüpfen"))
}
