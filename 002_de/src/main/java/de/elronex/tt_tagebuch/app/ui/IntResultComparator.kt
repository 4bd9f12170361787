package de.elronex.tt_tagebuch.app.ui

import java.util.Comparator

/** Compares two entries by the integer result of the given function. */
class IntResultComparator(@JvmField val function: Function2<Any?, Any?, Any?>) : Comparator<Any?> {

    override fun compare(o: Any?, o1: Any?): Int {
        // The result must be a Number, or a ClassCastException is thrown; Long or Double results
        // are narrowed by toInt.
        return (function.invoke(o, o1) as Number).toInt()
    }

    companion object {
        @JvmStatic
        fun create(function: Function2<Any?, Any?, Any?>): IntResultComparator = IntResultComparator(function)
    }
}
