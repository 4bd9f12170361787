/*
 * A key function that ignores its argument and always returns null.
 */
package de.elronex.tt_tagebuch.app.ui

private object NullItemKey : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? = null
}
