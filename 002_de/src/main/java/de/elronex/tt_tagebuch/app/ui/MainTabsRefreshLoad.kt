/*
 * Reloads diary dates, then members, for club id. Each reload is gated by its read permission, in
 * the same steps and order as mainTabsInitialLoad.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canReadDiary
import de.elronex.tt_tagebuch.shared.api.models.canReadMembers

internal suspend fun mainTabsRefreshLoad(perms: UserClubPermissions, dependencies: AppDependencies, id: Int) {
    if (canReadDiary(perms)) {
        dependencies.diaryManager.loadDates(id)
    }
    if (canReadMembers(perms)) {
        dependencies.membersManager.loadMembers(id)
    }
}
