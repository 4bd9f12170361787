/*
 * Pairs a member id with a name and is visible only within this module.
 */
package de.elronex.tt_tagebuch.app.ui

internal data class FriendlyMemberOption(val id: Int, val name: String)
