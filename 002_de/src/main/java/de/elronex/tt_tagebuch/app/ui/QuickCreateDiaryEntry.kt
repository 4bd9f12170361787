/*
 * Creates a diary date without a dialog: it loads the club's training schedule groups, picks a
 * slot via findNextQuickDiarySlotAcrossGroups against existingDiaryDatesNorm, and passes the
 * slot's date and converted times to the diary manager. quickCreateBusy is set true at entry and
 * reset to false on each of the three exit paths. Every failure ends in a long Toast, and a new id
 * goes to onSelectedEntryId.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.i18n.MobileStrings
import de.elronex.tt_tagebuch.shared.state.LanguageState

import kotlinx.coroutines.CoroutineScope

/**
 * Legt einen Trainingstag zum nächsten freien Termin der Trainingsgruppen an (ohne Dialog).
 */
internal class QuickCreateDiaryEntry(
    private val dependencies: AppDependencies,
    private val existingDiaryDatesNorm: Set<String>,
    private val androidCtx: Context,
    private val clubId: Int,
    private val onSelectedEntryId: (Int) -> Unit,
    private val quickCreateBusy: MutableState<Boolean>,
    private val languageState: State<LanguageState>,
) {
    /** Läuft als Coroutine-Body; [scope] ist der Empfänger des Starts. */
    suspend operator fun invoke(scope: CoroutineScope) {
        quickCreateBusy.value = true
        // Clears any earlier error first, so a message read after a failed create is not left over
        // from a previous call.
        dependencies.diaryManager.clearError()
        val lang = languageState.value.currentLanguageCode
        // runCatching catches any exception from loading groups; a null or blank exception message
        // falls back to the localized failure text.
        val groups = runCatching {
            dependencies.membersManager.trainingScheduleGroups(clubId)
        }.getOrElse { e ->
            quickCreateBusy.value = false
            Toast.makeText(
                androidCtx,
                e.message?.takeIf { it.isNotBlank() } ?: MobileStrings.get(
                    lang,
                    "diary.quickCreateFailed",
                    "Der Trainingstag konnte nicht angelegt werden.",
                ),
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        // A null slot means nothing free was found; busy is cleared before the toast.
        val slot = findNextQuickDiarySlotAcrossGroups(groups, existingDiaryDatesNorm)
        if (slot == null) {
            quickCreateBusy.value = false
            Toast.makeText(
                androidCtx,
                MobileStrings.get(
                    lang,
                    "diary.quickCreateNoSlot",
                    "Kein freier Trainingstermin gefunden.",
                ),
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        val id = dependencies.diaryManager.createDate(
            clubId,
            slot.date,
            diaryTimeFieldToApi(slot.trainingStart),
            diaryTimeFieldToApi(slot.trainingEnd),
        )
        // Reset before branching, so the busy flag is false on both success and failure.
        quickCreateBusy.value = false
        if (id != null) {
            onSelectedEntryId(id)
        } else {
            val err = dependencies.diaryManager.state.value.errorMessage
                ?: MobileStrings.get(
                    lang,
                    "diary.quickCreateFailed",
                    "Der Trainingstag konnte nicht angelegt werden.",
                )
            Toast.makeText(androidCtx, err, Toast.LENGTH_LONG).show()
        }
    }
}
