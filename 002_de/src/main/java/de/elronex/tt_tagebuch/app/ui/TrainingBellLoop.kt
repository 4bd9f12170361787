/*
 * Polls once per second until cancelled, ringing a bell at training start and end and another
 * sound when a plan item starts.
 */
package de.elronex.tt_tagebuch.app.ui

import android.content.Context
import de.elronex.tt_tagebuch.R
import de.elronex.tt_tagebuch.shared.api.models.DiaryDate
import de.elronex.tt_tagebuch.shared.api.models.DiaryDateActivityItem
import kotlinx.coroutines.delay

suspend fun trainingBellLoop(
    entry: DiaryDate,
    sortedPlan: List<DiaryDateActivityItem>,
    androidContext: Context,
    planStartTimes: Map<Int, String>,
) {
    // Keys are prefixed bell: or item:, so one minute can sound both; marks are never removed, so
    // each time plays once per loop run.
    val playedMarks = mutableSetOf<String>()
    while (true) {
        val currentHHMM = currentMinuteLabel()
        // take(5) cuts a time like "18:30:00" to "18:30" before comparing it with the minute
        // label.
        val trainingStart = entry.trainingStart?.take(5)
        val trainingEnd = entry.trainingEnd?.take(5)

        // Trainingsbeginn und Trainingsende
        listOfNotNull(trainingStart, trainingEnd).forEach { bellTime ->
            val key = "bell:$bellTime"
            if (currentHHMM == bellTime && playedMarks.add(key)) {
                playRawSound(androidContext, R.raw.training_bell)
            }
        }

        // Beginn einzelner Planpunkte – nur wenn Trainingsbeginn konfiguriert
        val startTime = trainingStart
        if (startTime != null) {
            // Item times equal to training start are dropped, so that minute gets only the bell.
            val actTimes = sortedPlan
                .mapNotNull { item -> planStartTimes[item.id]?.take(5) }
                .filter { t -> t != startTime }
                .distinct()
            actTimes.forEach { actTime ->
                val key = "item:$actTime"
                if (currentHHMM == actTime && playedMarks.add(key)) {
                    playRawSound(androidContext, R.raw.plan_item_start)
                }
            }
        }
        delay(1_000L)
    }
}
