package de.elronex.tt_tagebuch.app.ui

/**
 * A time as typed into a diary field, in the API's form: "18", "1830", "18.30" and "18:30" become
 * "18:30"; anything else (blank included) is sent trimmed as typed.
 */
internal fun diaryTimeFieldToApi(value: String): String {
    val m = Regex("""(\d{1,2})[:.]?(\d{2})?""").matchEntire(value.trim()) ?: return value.trim()
    return "%02d:%s".format(m.groupValues[1].toInt(), m.groupValues[2].ifEmpty { "00" })
}
