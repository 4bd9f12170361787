/*
 * Extension functions on UserClubPermissions answer read and write checks per module. Each check
 * passes at once for an owner, and otherwise looks up a boolean in the permissions JSON, keyed by
 * module name and then by "read" or "write". Every lookup goes through boolAt, so all checks treat
 * missing or malformed entries the same way.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Returns true only when the value reads as boolean true. A missing module or key, JSON null or a
 * number gives false. A module entry that is not an object, or a key value that is not a
 * primitive, makes the jsonObject or jsonPrimitive accessor throw.
 */
private fun boolAt(json: JsonObject, module: String, key: String): Boolean =
    json[module]?.jsonObject?.get(key)?.jsonPrimitive?.booleanOrNull == true

/**
 * The isOwner check short-circuits, so the JSON is never read for owners. For example, a non-owner
 * with {"diary":{"read":true}} gets true, while {"diary":{}} gives false.
 */
fun UserClubPermissions.canReadDiary(): Boolean = isOwner || boolAt(permissions, "diary", "read")
fun UserClubPermissions.canWriteDiary(): Boolean = isOwner || boolAt(permissions, "diary", "write")
fun UserClubPermissions.canReadMembers(): Boolean = isOwner || boolAt(permissions, "members", "read")
fun UserClubPermissions.canWriteMembers(): Boolean = isOwner || boolAt(permissions, "members", "write")
fun UserClubPermissions.canReadSchedule(): Boolean = isOwner || boolAt(permissions, "schedule", "read")
fun UserClubPermissions.canWriteSchedule(): Boolean = isOwner || boolAt(permissions, "schedule", "write")
/**
 * Reading approvals is the one check that also passes for role "admin" in any letter case, such as
 * "Admin". Writing approvals has no such role shortcut.
 */
fun UserClubPermissions.canReadApprovals(): Boolean =
    isOwner || role.equals("admin", ignoreCase = true) || boolAt(permissions, "approvals", "read")
fun UserClubPermissions.canWriteApprovals(): Boolean = isOwner || boolAt(permissions, "approvals", "write")
fun UserClubPermissions.canReadClubPermissions(): Boolean = isOwner || boolAt(permissions, "permissions", "read")
fun UserClubPermissions.canWriteClubPermissions(): Boolean = isOwner || boolAt(permissions, "permissions", "write")
fun UserClubPermissions.canReadTeams(): Boolean = isOwner || boolAt(permissions, "teams", "read")
fun UserClubPermissions.canWriteTeams(): Boolean = isOwner || boolAt(permissions, "teams", "write")
fun UserClubPermissions.canReadTournaments(): Boolean = isOwner || boolAt(permissions, "tournaments", "read")
fun UserClubPermissions.canWriteTournaments(): Boolean = isOwner || boolAt(permissions, "tournaments", "write")
fun UserClubPermissions.canReadClubSettings(): Boolean = isOwner || boolAt(permissions, "settings", "read")
fun UserClubPermissions.canWriteClubSettings(): Boolean = isOwner || boolAt(permissions, "settings", "write")
fun UserClubPermissions.canReadPredefinedActivities(): Boolean = isOwner || boolAt(permissions, "predefined_activities", "read")
fun UserClubPermissions.canWritePredefinedActivities(): Boolean = isOwner || boolAt(permissions, "predefined_activities", "write")
fun UserClubPermissions.canReadStatistics(): Boolean = isOwner || boolAt(permissions, "statistics", "read")
/**
 * For mytischtennis only a write check exists, and for statistics only a read check.
 */
fun UserClubPermissions.canWriteMyTischtennis(): Boolean = isOwner || boolAt(permissions, "mytischtennis", "write")
