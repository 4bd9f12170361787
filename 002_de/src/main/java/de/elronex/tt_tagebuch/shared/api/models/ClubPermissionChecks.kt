/*
 * Each top-level function takes a UserClubPermissions and returns the result of the member check
 * with the same name unchanged.
 */
package de.elronex.tt_tagebuch.shared.api.models

// The screens call the permission checks of ClubPermissionHelpers.kt as plain functions too.
fun canReadDiary(perms: UserClubPermissions): Boolean = perms.canReadDiary()
/**
 * Schedule, teams, tournaments, approvals and club permissions have read and write checks. Diary,
 * members, statistics and club settings have a read check only.
 */
fun canReadMembers(perms: UserClubPermissions): Boolean = perms.canReadMembers()
fun canReadSchedule(perms: UserClubPermissions): Boolean = perms.canReadSchedule()
fun canWriteSchedule(perms: UserClubPermissions): Boolean = perms.canWriteSchedule()
fun canReadStatistics(perms: UserClubPermissions): Boolean = perms.canReadStatistics()
fun canReadTeams(perms: UserClubPermissions): Boolean = perms.canReadTeams()
fun canWriteTeams(perms: UserClubPermissions): Boolean = perms.canWriteTeams()
fun canReadTournaments(perms: UserClubPermissions): Boolean = perms.canReadTournaments()
fun canWriteTournaments(perms: UserClubPermissions): Boolean = perms.canWriteTournaments()
fun canReadApprovals(perms: UserClubPermissions): Boolean = perms.canReadApprovals()
fun canWriteApprovals(perms: UserClubPermissions): Boolean = perms.canWriteApprovals()
fun canReadClubPermissions(perms: UserClubPermissions): Boolean = perms.canReadClubPermissions()
fun canWriteClubPermissions(perms: UserClubPermissions): Boolean = perms.canWriteClubPermissions()
fun canReadClubSettings(perms: UserClubPermissions): Boolean = perms.canReadClubSettings()
