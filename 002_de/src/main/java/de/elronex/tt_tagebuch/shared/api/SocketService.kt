/*
 * Keeps one Socket.IO connection that is in one club room at a time, and republishes a fixed set
 * of server events as (event name, JSON payload) pairs on a shared flow. The first connect call
 * builds and opens the socket. Later connect calls reuse that socket and only switch rooms.
 * disconnect leaves the room, removes every listener and drops the socket, so the next connect
 * builds a new one.
 */
package de.elronex.tt_tagebuch.shared.api

import io.socket.client.IO
import io.socket.client.Socket
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.json.JSONObject

/** Socket.IO client that only forwards the known realtime club events. */
class SocketService(private val socketUrl: String) {
    private var socket: Socket? = null
    private var currentClubId: Int? = null
    /**
     * extraBufferCapacity lets tryEmit succeed without suspending while collectors lag; once 64
     * pairs are pending, tryEmit returns false and the event is lost.
     */
    private val _events = MutableSharedFlow<Pair<String, JSONObject>>(extraBufferCapacity = 64)
    val events: SharedFlow<Pair<String, JSONObject>> = _events.asSharedFlow()

    fun connect(clubId: Int) {
        val existing = socket
        if (existing != null) {
            val previousClubId = currentClubId
            // The old room is left only when the club changes, so repeating connect with the same
            // id just re-sends join-club.
            if (previousClubId != null && previousClubId != clubId) {
                existing.emit("leave-club", previousClubId)
            }
            currentClubId = clubId
            // While still offline, the connect handler joins currentClubId once the link comes up.
            if (existing.connected()) existing.emit("join-club", clubId)
            return
        }

        val options = IO.Options().apply {
            path = "/socket.io/"
            transports = arrayOf("polling", "websocket")
            reconnection = true
            reconnectionAttempts = Int.MAX_VALUE
            reconnectionDelay = 1_000
            reconnectionDelayMax = 5_000
            timeout = 20_000
            forceNew = false
        }
        currentClubId = clubId
        socket = IO.socket(normalizedSocketUrl(), options)
        socket?.on("connect") {
            println("✅ Connected to Socket.IO")
            // Runs on every automatic reconnect as well, and reads currentClubId at that moment,
            // so a room switch made while offline is applied.
            currentClubId?.let { socket?.emit("join-club", it) }
        }
        socket?.on("disconnect") {
            println("❌ Socket.IO disconnected")
        }
        realtimeEvents.forEach { eventName ->
            socket?.on(eventName) { args ->
                val payload = args.firstOrNull() as? JSONObject ?: JSONObject()
                _events.tryEmit(eventName to payload)
            }
        }
        socket?.connect()
    }

    fun disconnect() {
        // leave-club is emitted before the socket is closed.
        currentClubId?.let { socket?.emit("leave-club", it) }
        socket?.disconnect()
        socket?.off()
        socket = null
        currentClubId = null
    }

    private fun normalizedSocketUrl(): String {
        return socketUrl
            .replaceFirst("wss://", "https://")
            .replaceFirst("ws://", "http://")
    }

    private companion object {
        /**
         * Only these event names are subscribed; any other server event is ignored.
         */
        val realtimeEvents = listOf(
            "participant:added", "participant:removed", "participant:updated",
            "diary:note:added", "diary:note:updated", "diary:note:deleted",
            "diary:tag:added", "diary:tag:removed", "diary:date:updated",
            "activity:member:added", "activity:member:removed", "activity:changed",
            "member:changed", "group:changed", "tournament:changed",
            "schedule:match:updated", "schedule:match-report:submitted",
        )
    }
}
