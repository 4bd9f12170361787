/*
 * Turns a list index into the key of the item at that position.
 */
package de.elronex.tt_tagebuch.app.ui

private class TeamPlanningKeyProvider(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Any) -> Any {
    override fun invoke(index: Any): Any = key(items[(index as Number).toInt()])
}
