/*
 * Wraps a per-item grid span function into an index-based one that runs in the same
 * LazyGridItemSpanScope; a null span returns null.
 */
package de.elronex.tt_tagebuch.app.ui

private fun ItemSpanLookup(
    span: (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.(Any) -> androidx.compose.foundation.lazy.grid.GridItemSpan)?,
    items: List<Any>,
): (androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.(Int) -> androidx.compose.foundation.lazy.grid.GridItemSpan)? {
    if (span == null) return null
    return { index -> span(items[index]) }
}
