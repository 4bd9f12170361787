/*
 * Bundles everything diaryDetailSave needs into a no-argument callback. The AppDependencies
 * object, the diary id and the initial date are fixed values, and thirteen MutableState holders
 * cover form, lists, dialog, errors, progress and refresh state. The holders are shared
 * references, so any values diaryDetailSave writes into them become visible to other code holding
 * the same states.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.PredefinedActivityDto

/**
 * Callback of the diary detail screen; forwards to [diaryDetailSave].
 */
internal class DiaryDetailSaveLambda(
    private val dependencies: AppDependencies,
    private val loadError: MutableState<String?>,
    private val saving: MutableState<Boolean>,
    private val diaryId: Int,
    private val initialDate: DiaryDate,
    private val form: MutableState<DiaryFormState>,
    private val intimacyActs: MutableState<List<String>>,
    private val allActivities: MutableState<List<PredefinedActivityDto>>,
    private val placesOtherNames: MutableState<Map<Int, String>>,
    private val matchesForDiary: MutableState<List<MatchDto>>,
    private val matchDialogOpen: MutableState<Boolean>,
    private val matchError: MutableState<String?>,
    private val attachmentsRefresh: MutableState<Int>,
    private val activitySearch: MutableState<String>,
    private val activitiesVisible: MutableState<Boolean>,
    private val applyWikitext: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // All sixteen arguments go by position, so their order must stay in step with
        // diaryDetailSave's parameter list. Some of them share a type, such as loadError and
        // matchError, or saving and matchDialogOpen, so swapping them would still pass type
        // checking.
        diaryDetailSave(
            dependencies,
            loadError,
            saving,
            diaryId,
            initialDate,
            form,
            intimacyActs,
            allActivities,
            placesOtherNames,
            matchesForDiary,
            matchDialogOpen,
            matchError,
            attachmentsRefresh,
            activitySearch,
            activitiesVisible,
            applyWikitext,
        )
    }
}
