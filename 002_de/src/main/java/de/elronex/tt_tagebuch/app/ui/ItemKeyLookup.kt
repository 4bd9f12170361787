/*
 * Turns a per-item key function into an index-based one; null stays null.
 */
package de.elronex.tt_tagebuch.app.ui

private fun ItemKeyLookup(key: ((Any) -> Any)?, items: List<Any>): ((Int) -> Any)? {
    if (key == null) return null
    return { index -> key(items[index]) }
}
