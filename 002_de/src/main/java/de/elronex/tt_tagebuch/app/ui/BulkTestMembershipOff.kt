/*
 * Calls quickUpdateTestMembership for each target in turn, counts the results that are not true,
 * reloads the members once afterward and sets a translated done or partial note.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

/** [trStr] translates a key for a language code, falling back to the given text. */
internal suspend fun bulkTestMembershipOff(
    targets: List<Member>,
    dependencies: AppDependencies,
    clubId: Int,
    languageCode: String,
    membersActionNote: MutableState<String?>,
    trStr: (languageCode: String, key: String, fallback: String) -> String,
) {
    var failed = 0
    for (m in targets) {
        val res = dependencies.membersManager.quickUpdateTestMembership(clubId, m.id)
        if (res.success != true) failed++
    }
    dependencies.membersManager.loadMembers(clubId)
    // With an empty target list, failed stays 0, so the done message is shown.
    membersActionNote.value = if (failed == 0) {
        trStr(languageCode, "members.bulkTestOffDone", "Testmitgliedschaften aktualisiert.")
    } else {
        // The count replaces the %d placeholder; for example, 2 failures out of 5 give "Teilweise
        // fehlgeschlagen (2)." with the fallback text.
        trStr(languageCode, "members.bulkTestOffPartial", "Teilweise fehlgeschlagen (%d).")
            .replace("%d", failed.toString())
    }
}
