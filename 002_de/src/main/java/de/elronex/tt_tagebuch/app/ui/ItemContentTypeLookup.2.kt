/*
 * Maps a list index to its item's content type; out-of-range indexes throw.
 */
package de.elronex.tt_tagebuch.app.ui

private class ItemContentTypeLookup(
    private val contentType: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
