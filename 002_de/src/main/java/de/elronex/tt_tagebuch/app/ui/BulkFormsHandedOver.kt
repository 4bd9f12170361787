/*
 * Marks each target's form status through the members manager in turn, counts the results whose
 * success is not true, then reloads the club's members and posts a translated note.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

/** [trStr] translates a key for a language code, falling back to the given text. */
internal suspend fun bulkFormsHandedOver(
    targets: List<Member>,
    dependencies: AppDependencies,
    clubId: Int,
    languageCode: String,
    membersActionNote: MutableState<String?>,
    trStr: (languageCode: String, key: String, fallback: String) -> String,
) {
    var failed = 0
    for (m in targets) {
        val res = dependencies.membersManager.quickUpdateMemberFormHandedOver(clubId, m.id)
        // A null success counts as a failure too, so only an explicit true is left uncounted.
        if (res.success != true) failed++
    }
    // This runs once after all updates, whether or not any of them failed.
    dependencies.membersManager.loadMembers(clubId)
    membersActionNote.value = if (failed == 0) {
        trStr(languageCode, "members.bulkFormsDone", "Formularstatus aktualisiert.")
    } else {
        trStr(languageCode, "members.bulkFormsPartial", "Teilweise fehlgeschlagen (%d).")
            .replace("%d", failed.toString())
    }
}
