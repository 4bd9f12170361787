/*
 * Asks the training stats manager to load statistics for one club.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

suspend fun loadTrainingStats(dependencies: AppDependencies, clubId: Int) {
    dependencies.trainingStatsManager.loadStats(clubId)
}
