/*
 * Caches one disposable per navigator key and type, creating it lazily through a factory that
 * receives the key; remove drops the navigator's whole map and calls onDispose on each cached
 * entry.
 */
package cafe.adriel.voyager.navigator.lifecycle

import cafe.adriel.voyager.core.concurrent.ThreadSafeMap
import cafe.adriel.voyager.navigator.Navigator
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Store for managing navigator disposables.
 */
object NavigatorLifecycleStore {

    private val owners = ThreadSafeMap<String, ThreadSafeMap<KType, NavigatorDisposable>>()

    inline fun <reified T : NavigatorDisposable> get(navigator: Navigator, noinline factory: (storeKey: String) -> T) =
        get(navigator, typeOf<T>(), factory) as T

    fun <T : NavigatorDisposable> get(
        navigator: Navigator,
        screenDisposeListenerType: KType,
        factory: (storeKey: String) -> T,
    ): NavigatorDisposable = owners.getOrPut(navigator.key) {
        // The new inner map is seeded here, so the outer getOrPut returns a map that already holds
        // the entry and the factory runs only once.
        ThreadSafeMap<KType, NavigatorDisposable>().also {
            it[screenDisposeListenerType] = factory(navigator.key)
        }
    }.getOrPut(screenDisposeListenerType) {
        factory(navigator.key)
    }

    fun remove(navigator: Navigator) {
        owners.remove(navigator.key)?.forEach { (_, value) -> value.onDispose(navigator) }
    }
}
