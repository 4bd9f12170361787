package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies

// Clears the local session, the club selection and all cached manager data when the marker is positive.
suspend fun resetAppState(
    dependencies: AppDependencies,
    launchVerifyMarker: Int,
) = if (launchVerifyMarker > 0) {
    // Zero or negative markers skip all of this and return Unit. The steps run in order, so if one
    // throws, the later managers keep their data.
    dependencies.authManager.clearLocal()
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
} else {
    Unit
}
