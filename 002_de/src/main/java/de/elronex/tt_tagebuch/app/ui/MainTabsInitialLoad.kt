/*
 * Loads diary dates and then members for club id, one after the other. Each load is skipped when
 * perms lacks the matching read permission.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions
import de.elronex.tt_tagebuch.shared.api.models.canReadDiary
import de.elronex.tt_tagebuch.shared.api.models.canReadMembers

internal suspend fun mainTabsInitialLoad(perms: UserClubPermissions, dependencies: AppDependencies, id: Int) {
    if (canReadDiary(perms)) {
        dependencies.diaryManager.loadDates(id)
    }
    if (canReadMembers(perms)) {
        dependencies.membersManager.loadMembers(id)
    }
}
