/*
 * A function that ignores its argument and always returns null.
 */
package de.elronex.tt_tagebuch.app.ui

private object TeamPlanningNullKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
