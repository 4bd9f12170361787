/*
 * Renders a form for choosing a ClickTT page kind, association, championship, club ID or direct
 * URL, then shows the resulting address in an embedded WebView. All form values live in
 * rememberSaveable state inside this one composable. The Load button checks canLoad, creates a new
 * random sid and passes every field to buildClickTtProxyUrl, storing the result in loadedUrl.
 * loadedUrl decides whether the lower area shows help text or the WebView, and Clear sets it back
 * to null.
 */
package de.elronex.tt_tagebuch.app.ui

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ExposedDropdownMenuBox
import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.elronex.tt_tagebuch.app.AppDependencies
import java.util.UUID

/**
 * The opt-in is required because ExposedDropdownMenuBox is an experimental Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ClickTtBrowserScreen(
    dependencies: AppDependencies,
    onBack: () -> Unit,
) {
    val languageCode = LocalStrings.current.languageCode
    // Binds the current language code, so each label lookup below only has to name a key and its
    // German fallback text.
    fun tr(key: String, fb: String): String = translate(languageCode, key, fb)
    // rememberSaveable keeps the selected kind and the other form fields across configuration
    // changes such as rotation, and the screen opens on ALL_PLAYERS.
    var kind by rememberSaveable { mutableStateOf(ClickTtPageKind.ALL_PLAYERS) }
    var assocExpanded by rememberSaveable { mutableStateOf(false) }
    // The association list is fixed, and remember keeps it from being rebuilt on every
    // recomposition; the default at the next line is its first entry.
    val assocs = remember { listOf("NeTTV", "NWTTV", "SWTTV", "BadTTV", "SaTTV", "TTVSH", "TVM", "WTTV", "SoTTV", "BPTTV", "BWTTV", "TTBY", "TTVB") }
    var assoc by rememberSaveable { mutableStateOf("NeTTV") }
    var championship by rememberSaveable { mutableStateOf("") }
    var clubId by rememberSaveable { mutableStateOf("") }
    var directUrl by rememberSaveable { mutableStateOf("") }
    // sid only changes when Load is pressed, and each press creates a fresh UUID even if the
    // inputs are unchanged.
    var sid by rememberSaveable { mutableStateOf("") }
    // null means nothing is loaded; this value alone decides between the help text and the WebView
    // below.
    var loadedUrl by rememberSaveable { mutableStateOf<String?>(null) }

    // Whether the selected page kind has the input it needs to be loaded
    fun canLoad(): Boolean = when (kind) {
        // trim() makes whitespace-only input count as empty, so a club ID of "  " blocks PLAYER;
        // ALL_PLAYERS and FIXTURES fall to the else branch and can always load.
        ClickTtPageKind.PLAYER -> clubId.trim().isNotEmpty()
        ClickTtPageKind.TABLE_WITH_GAMES -> directUrl.trim().isNotEmpty()
        ClickTtPageKind.CUSTOM_URL -> directUrl.trim().isNotEmpty()
        else -> true
    }

    val awLabel = tr("mobile.clickTtBrowser.associationLabel", "Verband")
    val pageLabel = tr("mobile.clickTtBrowser.pageLabel", "Seite")
    val allPlayersText = tr("mobile.clickTtBrowser.allPlayers", "Alle Spieler")
    val playerText = tr("mobile.clickTtBrowser.playerList", "Spielerliste")
    val fix = tr("mobile.clickTtBrowser.fixtures", "Spielpläne & Ergebnisse")
    val tbl = tr("mobile.clickTtBrowser.tableWithGames", "Tabelle mit Partien")
    val custom = tr("mobile.clickTtBrowser.customUrl", "Beliebige ClickTT-URL")

    Column(modifier = Modifier.fillMaxSize()) {
        PersonalHubTopBar(tr("mobile.clickTtBrowser.title", "ClickTT-Browser"), onBack)
        // weight(1f) gives this column all the height left under the top bar, which the WebView
        // then fills.
        Column(modifier = Modifier.weight(1f).padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The order of these pairs is the order in which the chips appear.
            val options = listOf(
                ClickTtPageKind.ALL_PLAYERS to allPlayersText,
                ClickTtPageKind.PLAYER to playerText,
                ClickTtPageKind.FIXTURES to fix,
                ClickTtPageKind.TABLE_WITH_GAMES to tbl,
                ClickTtPageKind.CUSTOM_URL to custom,
            )
            androidx.compose.foundation.layout.Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                androidx.compose.material3.Text(pageLabel, color = HubInputLabelColor, style = androidx.compose.material3.MaterialTheme.typography.labelMedium)
                androidx.compose.foundation.layout.Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    options.forEach { (value, label) ->
                        val selected = kind == value
                        // Choosing a chip only changes kind; an already loaded page stays on
                        // screen until Load is pressed again.
                        androidx.compose.material3.FilterChip(
                            selected = selected,
                            onClick = { kind = value },
                            label = { androidx.compose.material3.Text(label) },
                        )
                    }
                }
            }

            // association menu
            ExposedDropdownMenuBox(expanded = assocExpanded, onExpandedChange = { assocExpanded = it }) {
                // The field is read-only and ignores typing, so assoc can only change through the
                // menu items below.
                OutlinedTextField(
                    value = assoc, onValueChange = {}, readOnly = true, modifier = Modifier.fillMaxWidth(),
                    label = { Text(awLabel) }, singleLine = true, trailingIcon = {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = assocExpanded)
                    },
                )
                // Dismissing the menu closes it without changing the selected association.
                DropdownMenu(expanded = assocExpanded, onDismissRequest = { assocExpanded = false }) {
                    assocs.forEach { a ->
                        DropdownMenuItem(onClick = { assoc = a; assocExpanded = false }) { Text(a) }
                    }
                }
            }

            // Championship is not checked by canLoad and is passed on exactly as typed, so it may
            // be empty.
            OutlinedTextField(championship, { championship = it }, Modifier.fillMaxWidth(), singleLine = true,
                label = { Text(tr("mobile.clickTtBrowser.championship", "Championship / Saison")) })

            OutlinedTextField(clubId, { clubId = it }, Modifier.fillMaxWidth(), singleLine = true,
                label = { Text(tr("mobile.clickTtBrowser.clubId", "Vereins-ID")) })

            // This field has no label; it holds the URL that TABLE_WITH_GAMES and CUSTOM_URL
            // require, and it wraps up to three lines for long addresses.
            OutlinedTextField(directUrl, { directUrl = it }, Modifier.fillMaxWidth(), singleLine = false,
                maxLines = 3)

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // When canLoad() is false, the click does nothing and shows no message.
                Button(onClick = {
                    if (!canLoad()) return@Button
                    sid = UUID.randomUUID().toString()
                    loadedUrl = buildClickTtProxyUrl(dependencies.apiConfig.baseUrl, sid, kind, assoc, championship, clubId, directUrl)
                }) { Text(tr("mobile.clickTtBrowser.load", "Laden")) }
                OutlinedButton(onClick = { loadedUrl = null }) { Text(tr("mobile.clickTtBrowser.clear", "Leeren")) }
            }

            // Copying the delegated state into a local val lets the null check smart-cast u to
            // String.
            val u = loadedUrl
            if (u == null) {
                Text(
                    "Use this native browser for ClickTT/nuLiga pages. Choose the page type, optionally adjust the association and current championship, then load the ClickTT page directly. " +
                        "The hosted app route will use the server-side proxy from the same origin, but the client is no longer limited to that backend.",
                    color = HubInputLabelColor,
                )
            } else {
                // factory runs once, when the WebView enters composition, and loads the first URL.
                // Later recompositions go through update, which reloads only when the WebView's
                // current URL differs from u. When Clear removes the view, onRelease destroys it.
                AndroidView(modifier = Modifier.fillMaxSize(), factory = { ctx ->
                    WebView(ctx).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                        // JavaScript and DOM storage are enabled for pages that need them, and
                        // LOAD_DEFAULT keeps the normal HTTP cache rules.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.cacheMode = android.webkit.WebSettings.LOAD_DEFAULT
                        // Setting a plain WebViewClient keeps link navigation inside this WebView
                        // rather than handing it to an external browser.
                        webViewClient = WebViewClient()
                        webChromeClient = WebChromeClient()
                        // u is captured when the factory runs, so the first page load matches the
                        // URL that was current when the view was created.
                        loadUrl(u)
                    }
                }, update = { web ->
                    if (web.url != u) web.loadUrl(u)
                }, onRelease = { web ->
                    web.destroy()
                })
            }
        }
    }
}
