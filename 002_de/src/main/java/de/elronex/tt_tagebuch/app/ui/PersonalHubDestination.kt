/*
 * Fixes four module-internal destinations as enum constants, so a `when` over them can be
 * exhaustive.
 */
package de.elronex.tt_tagebuch.app.ui

internal enum class PersonalHubDestination {
    PersonalLanguage,
    MyTischtennisAccount,
    ClickTtAccount,
    ClickTtBrowser,
}
