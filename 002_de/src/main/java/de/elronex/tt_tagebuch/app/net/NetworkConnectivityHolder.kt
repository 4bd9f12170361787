/*
 * Tracks whether the default network offers internet capability and exposes the answer as a
 * read-only StateFlow<Boolean>. The flow starts from a direct query of the active network. A
 * callback registered during construction then updates it when a network becomes available, is
 * lost or changes capabilities. After registering, the init block queries once more. Consumers
 * collect `connected`, and all writes go through the private mutable flow.
 */
package de.elronex.tt_tagebuch.app.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Beobachtet die Internetverbindung über [ConnectivityManager] ([ConnectivityManager.NetworkCallback]).
 */
class NetworkConnectivityHolder(context: Context) {

    private val appContext = context.applicationContext
    private val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * readConnected runs here during property initialisation, so `cm` must be declared above this
     * line.
     */
    private val _connected = MutableStateFlow(readConnected())
    val connected: StateFlow<Boolean> = _connected.asStateFlow()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            _connected.value = readConnected()
        }

        override fun onLost(network: Network) {
            // The active network is re-read rather than writing false, since another network may
            // already be the default.
            _connected.value = readConnected()
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Uses the capabilities delivered with the event instead of querying the manager
            // again.
            _connected.value = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }

    init {
        cm.registerDefaultNetworkCallback(callback)
        // A second read after registration catches a change that happened between the initial read
        // and the registration.
        _connected.value = readConnected()
    }

    private fun readConnected(): Boolean {
        // No active network and no capabilities both count as offline.
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
