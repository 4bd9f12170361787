/*
 * Four selectable sections; declaration order fixes each constant's ordinal and the order of
 * entries.
 */
package de.elronex.tt_tagebuch.app.ui

enum class ClubStammdatenSection {
    ClubSettings,
    PredefinedActivities,
    MemberTransfer,
    Teams
}
