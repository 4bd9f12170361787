/*
 * Turns a list index into the content type of the item at that position.
 */
package de.elronex.tt_tagebuch.app.ui

private class TeamPlanningContentTypeProvider(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any) -> Any? {
    override fun invoke(index: Any): Any? = contentType(items[(index as Number).toInt()])
}
