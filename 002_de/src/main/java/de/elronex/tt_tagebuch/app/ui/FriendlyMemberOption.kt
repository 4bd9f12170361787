package de.elronex.tt_tagebuch.app.ui

/**
 * Options with equal id and name compare equal as data.
 */
private data class FriendlyMemberOption(val id: Int, val name: String)
