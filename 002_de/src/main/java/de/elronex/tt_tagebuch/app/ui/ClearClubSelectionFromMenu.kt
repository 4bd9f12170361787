/*
 * Clears the club selection with the same club manager call that clearClubSelection makes.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun clearClubSelectionFromMenu(dependencies: AppDependencies) {
    dependencies.clubManager.clearSelection()
}
