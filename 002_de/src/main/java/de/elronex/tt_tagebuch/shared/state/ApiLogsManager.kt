/*
 * Keeps one page of API log rows in a StateFlow and refreshes it from ApiLogsApi. load picks an
 * offset, marks the state as loading, and then stores either the returned page or an error
 * message. nextPage and previousPage work out a new offset from the current state and pass it to
 * load. Filters are not stored, so callers must pass them again on every call.
 */
package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.ApiLogsApi
import de.elronex.tt_tagebuch.shared.api.models.ApiLogDetailDto
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ApiLogsManager(
    private val apiLogsApi: ApiLogsApi,
) {

    private val _state = MutableStateFlow(ApiLogsState())
    val state: StateFlow<ApiLogsState> = _state.asStateFlow()

    fun clear() {
        _state.value = ApiLogsState()
    }

    suspend fun load(
        logType: String? = null,
        method: String? = null,
        statusCode: Int? = null,
        pathContains: String? = null,
        resetOffset: Boolean = false,
        offsetOverride: Int? = null,
    ) {
        // The offset override wins over resetOffset, and otherwise the current offset is kept.
        val off = when {
            offsetOverride != null -> offsetOverride
            resetOffset -> 0
            else -> _state.value.offset
        }
        val lim = _state.value.limit
        // The requested offset is stored before the request, so the state shows the target page
        // while loading.
        _state.update { it.copy(isLoading = true, error = null, offset = off) }
        try {
            val res = apiLogsApi.listLogs(
                limit = lim,
                offset = off,
                logType = logType,
                method = method,
                statusCode = statusCode,
                pathContains = pathContains,
            )
            // The server's offset is kept, and its limit is used only if it is above 0.
            _state.update {
                it.copy(
                    logs = res.logs,
                    total = res.total,
                    offset = res.offset,
                    limit = if (res.limit > 0) res.limit else lim,
                    isLoading = false,
                    error = null,
                )
            }
        } catch (e: CancellationException) {
            // Cancellation clears the loading flag and is rethrown instead of becoming an error
            // message.
            _state.update { it.copy(isLoading = false) }
            throw e
        } catch (e: Throwable) {
            _state.update {
                it.copy(
                    isLoading = false,
                    error = e.toUserMessage(fallback = "Logs konnten nicht geladen werden"),
                )
            }
        }
    }

    suspend fun nextPage(
        logType: String? = null,
        method: String? = null,
        statusCode: Int? = null,
        pathContains: String? = null,
    ) {
        val s = _state.value
        // With offset 50, 30 rows and total 80, 50+30 ≥ 80, so nothing is loaded.
        if (s.offset + s.logs.size >= s.total) return
        load(
            logType = logType,
            method = method,
            statusCode = statusCode,
            pathContains = pathContains,
            offsetOverride = s.offset + s.limit,
        )
    }

    suspend fun previousPage(
        logType: String? = null,
        method: String? = null,
        statusCode: Int? = null,
        pathContains: String? = null,
    ) {
        val s = _state.value
        // With offset 30 and limit 50, the new offset is clamped to 0.
        if (s.offset <= 0) return
        load(
            logType = logType,
            method = method,
            statusCode = statusCode,
            pathContains = pathContains,
            offsetOverride = (s.offset - s.limit).coerceAtLeast(0),
        )
    }

    /**
     * Any exception yields null, and the shared state is never changed.
     */
    suspend fun fetchDetail(id: Int): ApiLogDetailDto? =
        runCatching { apiLogsApi.getLog(id) }.getOrNull()
}
