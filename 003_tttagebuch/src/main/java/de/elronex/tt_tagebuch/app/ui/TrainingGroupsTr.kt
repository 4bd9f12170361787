package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

/** Text of the club's training-group editor in the given language; the German fallback when no translation exists. */
internal fun trainingGroupsTr(languageCode: String, key: String, fallback: String): String = MobileStrings.get(languageCode, key, fallback)
