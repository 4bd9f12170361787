/*
 * Stores a new draft under teamId in the observable drafts map, replacing any earlier entry.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.snapshots.SnapshotStateMap

internal class DraftUpdate(
    private val drafts: SnapshotStateMap<Int, TeamDraft>,
    private val teamId: Int,
) : (TeamDraft) -> Unit {
    override fun invoke(nd: TeamDraft) {
        drafts[teamId] = nd
    }
}
