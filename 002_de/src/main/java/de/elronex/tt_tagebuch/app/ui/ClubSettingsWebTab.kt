/*
 * Three club settings tabs, private to this file, so no other file can reference them.
 */
package de.elronex.tt_tagebuch.app.ui

private enum class ClubSettingsWebTab {
    Settings,
    TrainingGroups,
    TrainingTimes
}
