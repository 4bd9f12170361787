package de.elronex.tt_tagebuch.shared.di

import de.elronex.tt_tagebuch.shared.api.ApiClient
import de.elronex.tt_tagebuch.shared.api.SocketService
import de.elronex.tt_tagebuch.shared.repository.AuthRepository
import de.elronex.tt_tagebuch.shared.repository.DiaryRepository
import de.elronex.tt_tagebuch.shared.repository.MemberRepository
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Startet Koin mit dem gemeinsamen Modul und den zusätzlichen Modulen.
 */
fun initKoin(
    baseUrl: String,
    socketBaseUrl: String? = null,
    additionalModules: List<Module> = emptyList(),
    appDeclaration: KoinApplication.() -> Unit = {},
) = startKoin {
    // Runs before any module is loaded, so settings made there apply to the registrations below.
    appDeclaration()
    modules(commonModule(baseUrl, socketBaseUrl) + additionalModules)
}

/**
 * Alle Abhängigkeiten der Shared-DI bündeln.
 * Ohne [socketBaseUrl] wird die Socket-URL aus [baseUrl] abgeleitet (http -> ws, https -> wss).
 */
fun commonModule(
    baseUrl: String,
    socketBaseUrl: String? = null,
) = module {
    single { ApiClient(baseUrl) }
    single {
        SocketService(
            socketBaseUrl
                ?: baseUrl
                    .replace("https://", "wss://")
                    .replace("http://", "ws://"),
        )
    }
    single { AuthRepository(apiClient = get()) }
    // Gets the same single SocketService instance as every other consumer in this container.
    single { DiaryRepository(apiClient = get(), socketService = get()) }
    single { MemberRepository(get()) }
}
