/*
 * Lists a club's members through membersApi, always passing true as the second argument.
 */
package de.elronex.tt_tagebuch.app.ui

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member

internal suspend fun loadMembers(dependencies: AppDependencies, clubId: Int): List<Member> {
    return dependencies.membersApi.listMembers(clubId, true)
}
