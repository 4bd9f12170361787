/*
 * Adapts a per-item content-type function into one indexed by list position.
 */
package de.elronex.tt_tagebuch.app.ui

private fun ItemContentTypeLookup(contentType: ((Any) -> Any?), items: List<Any>): ((Int) -> Any?) {
    return { index -> contentType(items[index]) }
}
