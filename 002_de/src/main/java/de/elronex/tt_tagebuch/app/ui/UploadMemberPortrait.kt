package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies

internal suspend fun uploadMemberPortrait(
  context: Context,
  uri: Uri,
  dependencies: AppDependencies,
  clubId: Int,
  mid: Int,
  pendingMemberPortraitId: MutableState<Int?>
) {
    try {
        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        // A null stream skips both upload and reload.
        if (bytes != null) {
            dependencies.membersManager.uploadMemberPortrait(clubId, mid, bytes)
            // Reload runs only after the upload succeeds.
            dependencies.membersManager.loadMembers(clubId)
        }
    } catch (_: Throwable) {
        // Failures are ignored; the pending portrait id is cleared below in every case.
    }
    pendingMemberPortraitId.value = null
}
