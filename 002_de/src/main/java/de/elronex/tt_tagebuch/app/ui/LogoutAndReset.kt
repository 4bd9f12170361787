/*
 * Logs out, then clears the club selection and empties each listed manager in sequence, each
 * suspending call finishing before the next starts.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun logoutAndReset(dependencies: AppDependencies) {
    // Logout runs first; if it throws, none of the clearing steps below run.
    dependencies.authManager.logout()
    dependencies.clubManager.clearSelection()
    dependencies.diaryManager.clear()
    dependencies.membersManager.clear()
    dependencies.trainingStatsManager.clear()
    dependencies.scheduleManager.clear()
    dependencies.pendingApprovalsManager.clear()
    dependencies.permissionsAdminManager.clear()
    dependencies.apiLogsManager.clear()
    dependencies.clubInternalTournamentsManager.clear()
    dependencies.officialTournamentsReadManager.clear()
}
