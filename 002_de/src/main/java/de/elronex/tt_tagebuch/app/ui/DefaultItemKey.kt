/*
 * A private key function that returns null for any item.
 */
package de.elronex.tt_tagebuch.app.ui

private val DefaultItemKey: (Any) -> Any? = ({ null })
