/*
 * Orders calendar UI events by ascending startsAtSort; a null event throws through the non-null
 * assertions.
 */
package de.elronex.tt_tagebuch.app.ui

class CalendarUiEventStartsAtComparator<T> : Comparator<de.elronex.tt_tagebuch.app.calendar.CalendarUiEvent> {
    override fun compare(a: de.elronex.tt_tagebuch.app.calendar.CalendarUiEvent?, b: de.elronex.tt_tagebuch.app.calendar.CalendarUiEvent?): Int = compareValues(a!!.startsAtSort, b!!.startsAtSort)
}
