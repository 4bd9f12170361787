/*
 * Uploads cropped portrait bytes for a member, then reloads the club's members; runCatching
 * discards any failure, so the caller gets no error.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun uploadCroppedPortrait(
    dependencies: AppDependencies,
    clubId: Int,
    member: Member,
    bytes: ByteArray,
) {
    runCatching {
        dependencies.membersManager.uploadMemberPortrait(clubId, member.id, bytes)
        dependencies.membersManager.loadMembers(clubId)
    }
}
