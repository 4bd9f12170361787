/*
 * Sends the trimmed URL typed by the user to the myTischtennis parse endpoint and hands back the
 * raw JSON reply.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState
import de.elronex.tt_tagebuch.app.AppDependencies
import kotlinx.serialization.json.JsonObject

internal suspend fun parseMyTtUrl(dependencies: AppDependencies, myTtUrl: MutableState<String>): JsonObject =
    dependencies.myTischtennisApi.parseUrl(myTtUrl.value.trim())
