package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.shared.api.models.TrainingGroupDto
import java.time.LocalDate

/**
 * The earliest day from [today] on (at most a year ahead) on which a training time of a group that
 * takes part in quick create falls and which has no diary date yet. Weekday 0 is Sunday.
 */
internal fun findNextQuickDiarySlotAcrossGroups(
    groups: List<TrainingGroupDto>,
    existingDiaryDatesNorm: Set<String>,
    today: LocalDate = LocalDate.now(),
): NextDiarySlotSuggestion? =
    groups.filterNot { it.excludeFromQuickDiaryCreate }.flatMap { it.trainingTimes }.mapNotNull { time ->
        val first = today.plusDays(((time.weekday - today.dayOfWeek.value % 7 + 7) % 7).toLong())
        generateSequence(first) { it.plusWeeks(1) }.take(53).firstOrNull { it.toString() !in existingDiaryDatesNorm }
            ?.let { NextDiarySlotSuggestion(it.toString(), time.startTime.take(5), time.endTime.take(5)) }
    }.minWithOrNull(compareBy({ it.date }, { it.trainingStart }))
