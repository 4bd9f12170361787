/*
 * Keeps one disposable per navigator key and per requested type. It creates each one lazily
 * through the caller's factory and returns that same instance on later calls. Removing a navigator
 * drops its whole bucket and calls onDispose on every entry it held.
 */
package cafe.adriel.voyager.navigator.lifecycle

import cafe.adriel.voyager.core.concurrent.ThreadSafeMap
import cafe.adriel.voyager.navigator.Navigator
import kotlin.reflect.KType
import kotlin.reflect.typeOf

object NavigatorLifecycleStore {
    private val owners =
        ThreadSafeMap<String, ThreadSafeMap<KType, NavigatorDisposable>>()

    inline fun <reified T : NavigatorDisposable> get(
        navigator: Navigator,
        noinline factory: (String) -> T,
    ): T = get(navigator, typeOf<T>(), factory) as T

    fun <T : NavigatorDisposable> get(
        navigator: Navigator,
        screenDisposeListenerType: KType,
        factory: (String) -> T,
    ): NavigatorDisposable {
        val disposables =
            owners.getOrPut(navigator.key) { ThreadSafeMap() }

        return disposables.getOrPut(screenDisposeListenerType) { factory(navigator.key) }
    }

    fun remove(navigator: Navigator) {
        owners.remove(navigator.key)
            ?.forEach { (_, disposable) ->
                disposable.onDispose(navigator)
            }
    }
}
