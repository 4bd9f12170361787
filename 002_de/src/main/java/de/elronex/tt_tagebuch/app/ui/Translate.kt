package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

/** Text lookup in this language code; `language::translate` hands the editor tabs a (key, fallback) -> text function. */
internal fun String.translate(key: String, fallback: String): String = MobileStrings.get(this, key, fallback)
