package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings

/**
 * Uploads the cropped portrait for a member and reloads the member list. Success reports a status
 * naming the member and clears the selection; a failure reports its message. Saving ends either way.
 */
internal suspend fun saveMemberPortrait(
    dependencies: AppDependencies,
    clubId: Int,
    memberId: Int,
    imageBytes: ByteArray,
    makePrimary: Boolean,
    members: List<Member>,
    languageCode: String,
    onStatus: (String) -> Unit,
    onResetSelection: () -> Unit,
    onError: (String) -> Unit,
    onFinishSaving: () -> Unit,
) {
    try {
        dependencies.membersManager.uploadMemberPortrait(clubId, memberId, imageBytes, makePrimary)
        dependencies.membersManager.loadMembers(clubId)
        val name = members.find { it.id == memberId }?.let { "${it.firstName} ${it.lastName}" }.orEmpty()
        onStatus(MobileStrings.get(languageCode, "members.groupCropSaved", "Foto gespeichert: %s").replace("%s", name))
        onResetSelection()
    } catch (e: Throwable) {
        onError(e.message ?: MobileStrings.get(languageCode, "members.groupCropSaveError", "Foto konnte nicht gespeichert werden."))
    } finally {
        onFinishSaving()
    }
}
