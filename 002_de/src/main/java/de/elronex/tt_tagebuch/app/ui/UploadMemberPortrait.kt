/*
 * Reads a picked image into memory, uploads it as the portrait of member mid in the club, then
 * reloads the club's members through the members manager. If the content resolver gives no stream,
 * neither call runs and nothing is logged.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlin.coroutines.cancellation.CancellationException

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
        if (bytes != null) {
            dependencies.membersManager.uploadMemberPortrait(clubId, mid, bytes)
            dependencies.membersManager.loadMembers(clubId)
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not logged as a failure.
        throw e
    } catch (e: Throwable) {
        // Failures are logged; the pending portrait id is cleared below in every case.
        Log.w("MemberPortrait", "Portrait upload or member reload failed", e)
    } finally {
        pendingMemberPortraitId.value = null
    }
}
