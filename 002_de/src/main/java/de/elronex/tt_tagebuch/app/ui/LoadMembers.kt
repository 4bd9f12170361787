package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

/** Lädt die Mitglieder des Clubs. */
suspend fun loadMembers(dependencies: AppDependencies, clubId: Int): List<Member> =
    dependencies.membersApi.listMembers(clubId, true)
