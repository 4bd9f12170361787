package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

/** Text of the training statistics in the given language; the German fallback when no translation exists. */
internal fun statsTr(languageCode: String, key: String, fallback: String): String = MobileStrings.get(languageCode, key, fallback)
