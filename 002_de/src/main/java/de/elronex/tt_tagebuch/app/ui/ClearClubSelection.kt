/*
 * Clears the current club selection through the club manager and suspends until that call returns.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun clearClubSelection(dependencies: AppDependencies) {
    dependencies.clubManager.clearSelection()
}
