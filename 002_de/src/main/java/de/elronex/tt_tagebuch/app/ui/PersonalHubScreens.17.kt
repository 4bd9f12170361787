/*
 * Holds the state helpers and Compose pieces for choosing which click-TT page kind to open.
 * Callers pass in MutableState holders for the selected kind, the menu's open flag and the input
 * fields, so these functions read and write shared state rather than owning it. The dropdown items
 * write the chosen kind and then clear the menu flag. The label reads the kind, so it recomposes
 * with the new German name, and the load check decides whether the current kind has the input it
 * needs.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

/**
 * Passes all three arguments straight to MobileStrings.get; how a missing key or language is
 * handled is decided there.
 */
internal fun translate(languageCode: String, key: String, fallback: String): String =
    MobileStrings.get(languageCode, key, fallback)

// Direct URLs and club pages need their input field filled before they can be loaded.
private fun canLoad(
    kind: MutableState<ClickTtPageKind>,
    directUrl: MutableState<String>,
    clubId: MutableState<String>,
): Boolean =
    when (kind.value) {
        // isNotBlank treats whitespace as empty, so a URL of "   " still keeps loading disabled.
        ClickTtPageKind.DirectUrl -> directUrl.value.isNotBlank()
        ClickTtPageKind.ClubInfo -> clubId.value.isNotBlank()
        else -> true
    }

/**
 * An extension on any MutableState<Boolean>, so it can toggle whichever menu flag it is called on.
 */
private fun MutableState<Boolean>.openMenu() {
    value = true
}

private fun MutableState<Boolean>.closeMenu() {
    value = false
}

@Composable private fun RowScope.pageKindLabel(kind: MutableState<ClickTtPageKind>) {
    // This when is used as a value with no else branch, so it must name every ClickTtPageKind; a
    // new kind fails to compile until it gets a label here.
    Text(
        when (kind.value) {
            ClickTtPageKind.DirectUrl ->
                "Direkte URL"
            ClickTtPageKind.PresetHttvHome ->
                "HTTV Einstieg"
            ClickTtPageKind.PresetTtdeLogin ->
                "TTDE Login"
            ClickTtPageKind.LeaguePage ->
                "Ligenübersicht"
            ClickTtPageKind.RegionMeetings ->
                "Regionsspielplan"
            ClickTtPageKind.ClubInfo ->
                "Vereinsinfo"
        },
    )
}

@Composable private fun ColumnScope.pageKindMenu(
    kind: MutableState<ClickTtPageKind>,
    pageMenu: MutableState<Boolean>,
) {
    // Each item sets the kind before closing the menu, and the items are listed in a different
    // order from the label branches.
    DropdownMenuItem(
        onClick = {
            kind.value = ClickTtPageKind.LeaguePage
            pageMenu.closeMenu()
        },
    ) { Text("Ligenübersicht") }
    DropdownMenuItem(
        onClick = {
            kind.value = ClickTtPageKind.ClubInfo
            pageMenu.closeMenu()
        },
    ) { Text("Vereinsinfo") }
    DropdownMenuItem(
        onClick = {
            kind.value = ClickTtPageKind.RegionMeetings
            pageMenu.closeMenu()
        },
    ) { Text("Regionsspielplan") }
    DropdownMenuItem(
        onClick = {
            kind.value = ClickTtPageKind.DirectUrl
            pageMenu.closeMenu()
        },
    ) { Text("Direkte URL") }
    DropdownMenuItem(
        onClick = {
            kind.value = ClickTtPageKind.PresetHttvHome
            pageMenu.closeMenu()
        },
    ) { Text("HTTV Einstieg") }
    DropdownMenuItem(
        onClick = {
            kind.value = ClickTtPageKind.PresetTtdeLogin
            pageMenu.closeMenu()
        },
    ) { Text("TTDE Login") }
}

@Composable private fun RowScope.associationLabel(association: MutableState<String>) {
    // Shows the stored string as it is, with no translation or fallback, so a blank value shows no
    // text.
    Text(association.value)
}
