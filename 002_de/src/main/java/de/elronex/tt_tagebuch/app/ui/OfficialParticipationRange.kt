package de.elronex.tt_tagebuch.app.ui

/** Zeitraum für Teilnahme-Aufrufe; [vueKey] ist der zugehörige Schlüssel. */
enum class OfficialParticipationRange(val vueKey: String) {
    /**
     * Constant names differ from the vueKey strings (M3 versus "3m"), so the string, not the name,
     * is the key.
     */
    M3("3m"),
    M6("6m"),
    M12("12m"),
    Y2("2y"),
    PREV("prev"),
    ALL("all"),
}
