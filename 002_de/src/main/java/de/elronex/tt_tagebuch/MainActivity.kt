/*
 * Hosts the Compose UI and ties the process-wide Koin container to the activity lifecycle. Each
 * created instance increments a shared counter. The first creation with no running container
 * starts Koin, where system properties override the build-config backend URLs. The destruction
 * that brings the counter back to zero, outside a configuration change, stops the container.
 */
package de.elronex.tt_tagebuch

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import de.elronex.tt_tagebuch.app.App
import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.app.di.appModule
import de.elronex.tt_tagebuch.shared.di.initKoin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Counted before the Koin check so that every onCreate is balanced by the decrement in
        // onDestroy, whichever instance started the container.
        liveInstances++
        val dependencies = AppDependencies(this)
        // Koin is one container per process: started by the first activity, stopped when the last one is finally destroyed.
        // Same backend setting as AppDependencies.
        if (GlobalContext.getOrNull() == null) {
            initKoin(
                baseUrl = System.getProperty("tt.backend.url", BuildConfig.BACKEND_BASE_URL),
                socketBaseUrl = System.getProperty("tt.socket.url", BuildConfig.SOCKET_BASE_URL),
                additionalModules = listOf(appModule),
            )
        }
        setContent { App(dependencies) }
    }

    override fun onDestroy() {
        liveInstances--
        if (liveInstances == 0 && !isChangingConfigurations) {
            stopKoin()
        }
        super.onDestroy()
    }

    private companion object {
        /**
         * Instances created but not yet destroyed; only the lifecycle callbacks touch it, and they
         * run on the main thread.
         */
        var liveInstances = 0
    }
}
