/*
 * Holds one editable contact value, with an optional parent name and a primary flag that default
 * to off.
 */
package de.elronex.tt_tagebuch.app.ui

internal data class MemberContactEditRow(
    val value: String,
    val isParent: Boolean = false,
    val parentName: String = "",
    val isPrimary: Boolean = false,
)
