/*
 * Names six page kinds, visible only within this Kotlin module.
 */
package de.elronex.tt_tagebuch.app.ui

internal enum class ClickTtPageKind {
    LeaguePage,
    ClubInfo,
    RegionMeetings,
    DirectUrl,
    PresetHttvHome,
    PresetTtdeLogin
}
