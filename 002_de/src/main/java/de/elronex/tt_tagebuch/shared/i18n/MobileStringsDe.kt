package de.elronex.tt_tagebuch.shared.i18n

/** German texts of the keys whose callers pass a raw value or an empty text, not German text, as fallback. */
internal val mobileStringsDe: Map<String, String> = mapOf(
    "myTischtennisAccount.aboutDescription" to "Mit einem verknüpften myTischtennis-Account gleicht die App Daten mit myTischtennis ab.",
    "myTischtennisAccount.aboutFeature1" to "TTR- und QTTR-Werte der Mitglieder aktualisieren",
    "myTischtennisAccount.aboutFeature2" to "Mannschaften mit ihrer Liga auf myTischtennis verknüpfen",
    "myTischtennisAccount.aboutFeature3" to "Spielpläne und Ergebnisse abrufen",
    "myTischtennisAccount.aboutHint" to "Der Abgleich läuft einmal am Tag im Hintergrund.",
    "orders.statusArrived" to "Angekommen",
    "orders.statusHandedOver" to "Übergeben",
    "orders.statusOrdered" to "Bestellt",
    "orders.statusRequested" to "Angefragt",
)
