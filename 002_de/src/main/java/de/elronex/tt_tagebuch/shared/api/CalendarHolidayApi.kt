/*
 * Fetches one club's calendar holidays for a given year through the shared authenticated client
 * and decodes them into ClubCalendarHolidaysEnvelope.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.ClubCalendarHolidaysEnvelope
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

class CalendarHolidayApi(private val client: AuthedHttpClient) {
    suspend fun getClubHolidays(clubId: Int, year: Int): ClubCalendarHolidaysEnvelope =
        client.http.get("$BASE/club/$clubId/holidays") {
            // The year is sent as a query parameter, while the club id is part of the path.
            parameter("year", year)
        }.body()

    private companion object {
        const val BASE = "/api/calendar"
    }
}
