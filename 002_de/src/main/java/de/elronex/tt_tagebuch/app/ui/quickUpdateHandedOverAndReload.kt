package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

import kotlin.runCatching

internal suspend fun quickUpdateHandedOverAndReload(
    dependencies: AppDependencies,
    clubId: Int,
    member: Member
) {
    // Failures of the quick update are ignored; the member list is reloaded either way.
    runCatching { dependencies.membersManager.quickUpdateMemberFormHandedOver(clubId, member.id) }
    // Errors from the reload are not caught and reach the caller.
    dependencies.membersManager.loadMembers(clubId)
}
