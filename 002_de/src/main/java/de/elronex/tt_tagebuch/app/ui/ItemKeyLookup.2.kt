/*
 * Maps a list index to its item's key; out-of-range indexes throw.
 */
package de.elronex.tt_tagebuch.app.ui

private class ItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
