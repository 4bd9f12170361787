/*
 * One printable phone entry; memberPhoneLines always leaves label null.
 */
package de.elronex.tt_tagebuch.app.pdf

internal data class PhoneLine(
    val value: String,
    val label: String?,
)
