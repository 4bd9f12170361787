/*
 * Shows a screen in Compose that builds a click-TT proxy URL from form fields and displays that
 * page in an embedded WebView. The selected page kind decides which input fields appear and
 * whether Load is enabled. Load passes the fields, the API base URL and the session ID to
 * buildClickTtProxyUrl and stores the result in loadedUrl. A non-null loadedUrl makes the WebView
 * appear, and null brings back the placeholder text.
 */
package de.elronex.tt_tagebuch.app.ui

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.OutlinedButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import de.elronex.tt_tagebuch.app.AppDependencies

/**
 * Outer padding applied to the whole column of this screen.
 */
private val PersonalHubPad = 20.dp
/**
 * Minimum height for the Load and new-session buttons, so both stay at least this tall even when
 * their text is short.
 */
private val PersonalHubTouchMin = 48.dp

/**
 * Keeps all form state in remembered local state, so leaving composition resets the fields, the
 * menus and the session ID. onBack is passed only to the top bar.
 */
@Composable
internal fun ClickTtBrowserScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    val lang = LocalLanguageCode.current
    // Switching kinds keeps the values typed into fields for other kinds, so returning to a kind
    // shows its earlier input.
    var pageKind by remember { mutableStateOf(ClickTtPageKind.LeaguePage) }
    // Opens the page-kind dropdown when true; choosing an entry or dismissing the menu sets it
    // back to false.
    var pageMenu by remember { mutableStateOf(false) }
    // Read and written through .value in the association menu below, with the same open and close
    // behaviour as pageMenu.
    val assocMenu = remember { mutableStateOf(false) }
    var assoc by remember { mutableStateOf("HeTTV") }
    var championship by remember { mutableStateOf("HTTV 25/26") }
    // Only checked with isNotBlank in canLoad and passed on untrimmed as clubIdQuery.
    var clubId by remember { mutableStateOf("") }
    // canLoad trims this value before checking it, but the untrimmed text is passed to
    // buildClickTtProxyUrl.
    var directUrl by remember { mutableStateOf("") }
    // The ID is created once when this screen enters composition and is sent with every URL built
    // below. It stays the same across loads and page kinds until the new-session button replaces
    // it.
    var sessionId by remember { mutableStateOf(java.util.UUID.randomUUID().toString()) }
    // Null shows the placeholder text. Any other value is the URL the WebView shows or is about to
    // load.
    var loadedUrl by remember { mutableStateOf<String?>(null) }
    // Fixed choices for the association dropdown; picking one sets assoc to exactly that string.
    val assocOptions = listOf("HeTTV", "RTTV", "WTTV", "TTVNw")

    // This decides whether Load is enabled. The presets need no input. LeaguePage and
    // RegionMeetings can always load because assoc and championship start with values.
    fun canLoad(): Boolean = when (pageKind) {
        ClickTtPageKind.LeaguePage, ClickTtPageKind.RegionMeetings -> true
        ClickTtPageKind.ClubInfo -> clubId.isNotBlank()
        ClickTtPageKind.DirectUrl -> directUrl.trim().startsWith("https://www.click-tt.de/")
        ClickTtPageKind.PresetHttvHome, ClickTtPageKind.PresetTtdeLogin -> true
    }

    Column(
        Modifier
            .fillMaxSize()
            .padding(PersonalHubPad),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title comes from the translation key, with the given text as fallback, and the back
        // action is passed through unchanged.
        PersonalHubTopBar(translate(lang, "navigation.clickTtBrowser", "HTTV / click-TT"), onBack)
        Text(
            translate(
                lang,
                "mobile.clickTtBrowser.hint",
                "Lade click-TT-Seiten über den Server-Proxy. JavaScript ist aktiviert."
            ),
            Modifier.padding(bottom = 8.dp),
            style = androidx.compose.material.MaterialTheme.typography.caption
        )
        Text(translate(lang, "mobile.clickTtBrowser.pageType", "Seitentyp"), style = androidx.compose.material.MaterialTheme.typography.caption)
        // The Box anchors the dropdown to the button, so the menu opens where the current page
        // kind is shown.
        Box {
            TextButton(onClick = { pageMenu = true }, modifier = Modifier.fillMaxWidth()) {
                // The label mapping is repeated for the menu items below. The two preset kinds use
                // fixed labels that are not translated.
                Text(
                    when (pageKind) {
                        ClickTtPageKind.LeaguePage -> translate(lang, "mobile.clickTtBrowser.kind.league", "Spielbetrieb")
                        ClickTtPageKind.PresetHttvHome -> "HTTV Einstieg"
                        ClickTtPageKind.PresetTtdeLogin -> "TTDE Login"
                        ClickTtPageKind.ClubInfo -> translate(lang, "mobile.clickTtBrowser.kind.club", "Vereinsinfo")
                        ClickTtPageKind.RegionMeetings -> translate(lang, "mobile.clickTtBrowser.kind.region", "Regionsspiele")
                        ClickTtPageKind.DirectUrl -> translate(lang, "mobile.clickTtBrowser.kind.direct", "URL direkt")
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
            DropdownMenu(expanded = pageMenu, onDismissRequest = { pageMenu = false }) {
                // Menu order follows the declaration order of the enum entries. Each item sets
                // pageKind and closes the menu in one click.
                ClickTtPageKind.entries.forEach { entry ->
                    DropdownMenuItem(onClick = { pageKind = entry; pageMenu = false }) {
                        Text(
                            when (entry) {
                                ClickTtPageKind.LeaguePage -> translate(lang, "mobile.clickTtBrowser.kind.league", "Spielbetrieb")
                                ClickTtPageKind.PresetHttvHome -> "HTTV Einstieg"
                                ClickTtPageKind.PresetTtdeLogin -> "TTDE Login"
                                ClickTtPageKind.ClubInfo -> translate(lang, "mobile.clickTtBrowser.kind.club", "Vereinsinfo")
                                ClickTtPageKind.RegionMeetings -> translate(lang, "mobile.clickTtBrowser.kind.region", "Regionsspiele")
                                ClickTtPageKind.DirectUrl -> translate(lang, "mobile.clickTtBrowser.kind.direct", "URL direkt")
                            }
                        )
                    }
                }
            }
        }
        // The association picker is shown for the three kinds that pass leagueAssociation into the
        // URL builder's input.
        if (pageKind == ClickTtPageKind.LeaguePage || pageKind == ClickTtPageKind.ClubInfo || pageKind == ClickTtPageKind.RegionMeetings) {
            Text(translate(lang, "mobile.clickTtBrowser.association", "Verband"), Modifier.padding(top = 8.dp), style = androidx.compose.material.MaterialTheme.typography.caption)
            Box {
                TextButton(onClick = { assocMenu.value = true }) { Text(assoc) }
                DropdownMenu(expanded = assocMenu.value, onDismissRequest = { assocMenu.value = false }) {
                    assocOptions.forEach { a ->
                        DropdownMenuItem(
                            onClick = {
                                assoc = a
                                assocMenu.value = false
                            }
                        ) { Text(a) }
                    }
                }
            }
        }
        // The season field appears only for league and region pages. It starts as "HTTV 25/26" and
        // can be edited freely.
        if (pageKind == ClickTtPageKind.LeaguePage || pageKind == ClickTtPageKind.RegionMeetings) {
            OutlinedTextField(
                value = championship,
                onValueChange = { championship = it },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                label = { Text(translate(lang, "mobile.clickTtBrowser.season", "Saison (z. B. HTTV 25/26)")) },
                singleLine = true
            )
        }
        // The club ID field appears only for ClubInfo, and Load stays disabled until it holds a
        // non-blank value.
        if (pageKind == ClickTtPageKind.ClubInfo) {
            OutlinedTextField(
                value = clubId,
                onValueChange = { clubId = it },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                label = { Text(translate(lang, "mobile.clickTtBrowser.clubId", "Vereins-ID (clubId)")) },
                singleLine = true
            )
        }
        // This field allows several lines, so long pasted URLs stay readable. Its label shows the
        // expected URL form.
        if (pageKind == ClickTtPageKind.DirectUrl) {
            OutlinedTextField(
                value = directUrl,
                onValueChange = { directUrl = it },
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                label = { Text("https://www.click-tt.de/cgi-bin/WebObjects/nuLigaTTDE.woa/wa/...") },
                singleLine = false,
                minLines = 2
            )
        }
        // Load takes all remaining width through weight(1f), while the new-session button keeps
        // its natural width.
        Row(Modifier.fillMaxWidth().padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Each load builds the proxy URL from the current fields; the update block below reloads
            // the page when it differs from the one shown.
            Button(
                onClick = {
                    buildClickTtProxyUrl(
                        apiBaseUrl = dependencies.apiConfig.baseUrl,
                        kind = pageKind,
                        leagueAssociation = assoc,
                        leagueChampionship = championship,
                        clubIdQuery = clubId,
                        directUrl = directUrl,
                        sid = sessionId
                    ).let { url -> loadedUrl = url }
                },
                modifier = Modifier.weight(1f).heightIn(min = PersonalHubTouchMin),
                enabled = canLoad()
            ) { Text(translate(lang, "mobile.clickTtBrowser.load", "Laden")) }
            // This clears loadedUrl, which drops the WebView and its page, and creates a new
            // sessionId for the next load.
            OutlinedButton(onClick = { loadedUrl = null; sessionId = java.util.UUID.randomUUID().toString() }, modifier = Modifier.heightIn(min = PersonalHubTouchMin)) {
                Text(translate(lang, "mobile.clickTtBrowser.newSession", "Neue Session"))
            }
        }
        Spacer(Modifier.height(8.dp))
        // Copying the delegated state into a local val lets Kotlin smart-cast it to non-null
        // inside the factory and update lambdas.
        val url = loadedUrl
        if (url != null) {
            // The factory runs only once, while this node stays in composition, so later changes
            // to loadedUrl reach the WebView through the update block. That block reloads only
            // when webView.url differs from url, so recompositions do not restart a page already
            // showing. Setting loadedUrl to null removes the node and destroys its WebView, and the
            // next load builds a fresh one.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // JavaScript and DOM storage are both enabled so that the proxied click-TT
                        // pages can run their scripts and keep their storage.
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        // LOAD_DEFAULT uses the normal cache rules, so cached resources are reused
                        // while they are still valid.
                        settings.cacheMode = WebSettings.LOAD_DEFAULT
                        // A plain WebViewClient keeps link navigation inside this WebView instead
                        // of handing it to an external browser.
                        webViewClient = WebViewClient()
                        // The first page load happens here, when the WebView is created. Later URL
                        // changes go through the update block.
                        loadUrl(url)
                    }
                },
                modifier = Modifier.fillMaxWidth().weight(1f),
                update = { webView -> if (webView.url != url) webView.loadUrl(url) },
                onRelease = { webView -> webView.destroy() }
            )
        } else {
            // The placeholder takes the same weighted space as the WebView, so the form above
            // keeps its position whether or not a page is loaded.
            Text(translate(lang, "mobile.clickTtBrowser.placeholder", "Seite laden …"), Modifier.fillMaxWidth().weight(1f).padding(top = 16.dp))
        }
    }
}
