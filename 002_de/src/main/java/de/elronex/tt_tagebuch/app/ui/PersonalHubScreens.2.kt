/*
 * Renders the language settings screen: a title, description and prompt, each looked up by key for
 * languageCode with German default text, followed by one button per supported language. Tapping a
 * button launches selectPersonalLanguage in dependencies.applicationScope. The check mark comes
 * from LocalLanguageCode rather than the languageCode parameter.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import kotlinx.coroutines.launch

/**
 * Minimum height for each language button; heightIn only sets a lower bound, so a taller label
 * still fits.
 */
private val PersonalHubTouchMin = 48.dp

/**
 * Lists every entry of MobileStrings.supportedLanguages as a full-width button; tapping one starts
 * selectPersonalLanguage for that language.
 */
@Composable
internal fun PersonalLanguageContent(languageCode: String, dependencies: AppDependencies) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Each of the three texts takes a translation key and German default text; top padding of
        // 8 and 12 dp spaces the lines below the title.
        Text(personalLanguageScreenTr(languageCode, "settings.language", "Sprache"), fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.subtitle1)
        Text(
            personalLanguageScreenTr(languageCode, "settings.languageDescription", "Wähle deine bevorzugte Sprache für die Anwendung"),
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.body2,
        )
        Text(
            personalLanguageScreenTr(languageCode, "settings.selectLanguage", "Sprache auswählen"),
            modifier = Modifier.padding(top = 12.dp),
            style = MaterialTheme.typography.caption,
        )

        MobileStrings.supportedLanguages.forEach { language ->
            val onSelect: () -> Unit = remember(dependencies, language) {
                {
                    // launch returns at once, so the click handler never waits for
                    // selectPersonalLanguage to finish.
                    dependencies.applicationScope.launch {
                        selectPersonalLanguage(dependencies, language)
                    }
                }
            }
            TextButton(
                onClick = onSelect,
                modifier = Modifier.fillMaxWidth().heightIn(min = PersonalHubTouchMin),
            ) {
                // The currently active language is marked with a check mark.
                Text(if (language.code == LocalLanguageCode.current) "✓ ${language.label}" else language.label)
            }
        }
    }
}
