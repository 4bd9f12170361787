/*
 * Marks one member as interested in playing this season and keeps shared Compose state in step
 * with the request. markingInterest is true while the call runs. The request goes through
 * SetPlayInterestAction on the IO dispatcher. Only after it returns is mid added to interestedIds
 * and the pending addInterestMemberId cleared. Any other failure leaves both unchanged and puts
 * its message in info.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class MarkInterestAction(
    private val markingInterest: MutableState<Boolean>,
    private val mid: Int,
    private val dependencies: AppDependencies,
    private val clubId: Int,
    private val seasonId: Int,
    private val lineupHalf: MutableState<String>,
    private val interestedIds: MutableState<Set<Int>>,
    private val addInterestMemberId: MutableState<Int?>,
    private val info: MutableState<String?>,
) {
    suspend fun markInterest() {
        markingInterest.value = true
        try {
            withContext(Dispatchers.IO) {
                SetPlayInterestAction(dependencies, clubId, mid, seasonId, lineupHalf).setPlayInterest()
            }
            // Adding builds a new set and assigns it, so the state gets a new value. If mid is
            // already present, the set stays equal.
            interestedIds.value = interestedIds.value + mid
            addInterestMemberId.value = null
        } catch (ce: CancellationException) {
            // cancellation is not reported
        } catch (throwable: Throwable) {
            info.value = throwable.message
        }
        // Runs after success, after a caught failure and after a swallowed cancellation alike,
        // since every Throwable is caught above.
        markingInterest.value = false
    }
}
