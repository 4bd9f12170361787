/*
 * Maps each personal-hub destination to its screen and supplies shared pieces for those screens: a
 * top bar with a back arrow, a date-time formatter and a translation lookup. The flow screen
 * registers one system back handler and passes the same onBack to the selected screen, so the
 * system back key and the arrow both run it. Screen labels go through personalLanguageScreenTr
 * with a language code, key and fallback text.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

/**
 * Padding around the language screen's scrolling column.
 */
private val PersonalHubPad = 20.dp
private val PersonalHubTouchMin = 48.dp

// Start pages offered in the click-TT browser.
private val clickTtPresetUrls: Map<ClickTtPageKind, String> = mapOf(
    ClickTtPageKind.PresetHttvHome to "https://httv.de",
    ClickTtPageKind.PresetTtdeLogin to
        "https://ttde-id.liga.nu/oauth2/authz/ttde?scope=nuLiga&response_type=code&redirect_uri=https%3A%2F%2Fhttv.click-tt.de%2Fcgi-bin%2FWebObjects%2FnuLigaTTDE.woa%2Fwa%2FoAuthLogin&state=nonce%3DVF6WbXUOvTjpsGq9zoZ6oxTH7625JEGH&client_id=YOUR_CLIENT_ID",
)

@Composable
internal fun PersonalHubFlowScreen(
    destination: PersonalHubDestination,
    dependencies: AppDependencies,
    onBack: () -> Unit,
) {
    // Sends the system back gesture to onBack, the same callback the top bar arrow uses, so both
    // leave the flow the same way.
    BackHandler(onBack = onBack)
    when (destination) {
        PersonalHubDestination.PersonalLanguage -> PersonalLanguageScreen(dependencies, onBack)
        PersonalHubDestination.MyTischtennisAccount -> MyTischtennisAccountScreen(dependencies, onBack)
        PersonalHubDestination.ClickTtAccount -> ClickTtAccountScreen(dependencies, onBack)
        PersonalHubDestination.ClickTtBrowser -> ClickTtBrowserScreen(dependencies, onBack)
    }
}

/**
 * The back arrow's glyph is looked up by key with "←" as fallback, and the 8dp spacer separates
 * the bar from the content below.
 */
@Composable
internal fun PersonalHubTopBar(title: String, onBack: () -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack) {
            Text(personalLanguageScreenTr(LocalLanguageCode.current, "common.backArrow", "←"), style = MaterialTheme.typography.body1)
        }
        Text(title, style = MaterialTheme.typography.h6, fontWeight = FontWeight.SemiBold)
    }
    Spacer(Modifier.height(8.dp))
}

// Formats an ISO offset date-time for display; falls back to the raw text when parsing fails.
internal fun formatDateTimeUi(iso: String?): String {
    // Null, empty or whitespace-only input shows a dash instead of failing to parse.
    if (iso.isNullOrBlank()) return "–"
    return try {
        // Formats as day.month.year hour:minute in the value's own offset, with no conversion to
        // the device time zone.
        OffsetDateTime.parse(iso).format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))
    } catch (_: Exception) {
        // Text without an offset fails to parse and lands here: "YYYY-MM-DDTHH:MM:SS.sss" is cut
        // to its first 19 characters and shown as "YYYY-MM-DD HH:MM:SS".
        iso.take(19).replace('T', ' ')
    }
}

@Composable
private fun PersonalLanguageScreen(dependencies: AppDependencies, onBack: () -> Unit) {
    // Read once here, then used for the title and passed down so the content uses the same
    // language.
    val lang = LocalLanguageCode.current
    // Scrolling comes before padding, so the padding scrolls with the content.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(PersonalHubPad),
        verticalArrangement = Arrangement.Top,
    ) {
        PersonalHubTopBar(personalLanguageScreenTr(lang, "settings.personalSettings", "Persönliche Einstellungen"), onBack)
        Card(
            modifier = Modifier.fillMaxWidth(),
            elevation = 1.dp,
        ) {
            PersonalLanguageContent(lang, dependencies)
        }
    }
}

/**
 * Passes the language, key and fallback text fb to MobileStrings.get.
 */
internal fun personalLanguageScreenTr(lang: String, key: String, fb: String): String = MobileStrings.get(lang, key, fb)
