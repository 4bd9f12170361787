/*
 * Holds fixed default permissions for five role keys and answers lookups against them. The nested
 * map goes from role to resource to action to a Boolean. defaultsForRole picks one role's table
 * and falls back to the member table for any key it lacks. defaultAction reads one flag from that
 * table and treats any missing resource or action as denied. The map never changes at runtime, so
 * the same inputs always give the same answer.
 */
package de.elronex.tt_tagebuch.shared.api

/**
 * Being an object, its map is built once on first use and then shared by every caller.
 */
object RolePermissionMatrix {
    /**
     * Statistics, settings, permissions, approvals and mytischtennis_admin have only read and
     * write keys, so a delete lookup on them gives false for every role, admin included. Keys are
     * matched exactly and case-sensitively, so "Admin" is not the admin row. A resource added to
     * one role but not another is denied to the roles that lack it.
     */
    private val matrices: Map<String, Map<String, Map<String, Boolean>>> = mapOf(
        "member" to mapOf(
            "diary" to mapOf("read" to false, "write" to false, "delete" to false),
            "members" to mapOf("read" to false, "write" to false, "delete" to false),
            "teams" to mapOf("read" to false, "write" to false, "delete" to false),
            "schedule" to mapOf("read" to false, "write" to false, "delete" to false),
            "tournaments" to mapOf("read" to false, "write" to false, "delete" to false),
            "statistics" to mapOf("read" to true, "write" to false),
            "settings" to mapOf("read" to false, "write" to false),
            "permissions" to mapOf("read" to false, "write" to false),
            "approvals" to mapOf("read" to false, "write" to false),
            "mytischtennis_admin" to mapOf("read" to false, "write" to false),
            "predefined_activities" to mapOf("read" to false, "write" to false, "delete" to false),
        ),
        "tournament_manager" to mapOf(
            "diary" to mapOf("read" to false, "write" to false, "delete" to false),
            "members" to mapOf("read" to true, "write" to false, "delete" to false),
            "teams" to mapOf("read" to false, "write" to false, "delete" to false),
            "schedule" to mapOf("read" to false, "write" to false, "delete" to false),
            "tournaments" to mapOf("read" to true, "write" to true, "delete" to false),
            "statistics" to mapOf("read" to true, "write" to false),
            "settings" to mapOf("read" to false, "write" to false),
            "permissions" to mapOf("read" to false, "write" to false),
            "approvals" to mapOf("read" to false, "write" to false),
            "mytischtennis_admin" to mapOf("read" to false, "write" to false),
            "predefined_activities" to mapOf("read" to false, "write" to false, "delete" to false),
        ),
        "team_manager" to mapOf(
            "diary" to mapOf("read" to false, "write" to false, "delete" to false),
            "members" to mapOf("read" to true, "write" to false, "delete" to false),
            "teams" to mapOf("read" to true, "write" to true, "delete" to false),
            "schedule" to mapOf("read" to true, "write" to true, "delete" to false),
            "tournaments" to mapOf("read" to true, "write" to false, "delete" to false),
            "statistics" to mapOf("read" to true, "write" to false),
            "settings" to mapOf("read" to false, "write" to false),
            "permissions" to mapOf("read" to false, "write" to false),
            "approvals" to mapOf("read" to false, "write" to false),
            "mytischtennis_admin" to mapOf("read" to false, "write" to false),
            "predefined_activities" to mapOf("read" to false, "write" to false, "delete" to false),
        ),
        "trainer" to mapOf(
            "diary" to mapOf("read" to true, "write" to true, "delete" to true),
            "members" to mapOf("read" to true, "write" to true, "delete" to false),
            "teams" to mapOf("read" to true, "write" to true, "delete" to false),
            "schedule" to mapOf("read" to true, "write" to false, "delete" to false),
            "tournaments" to mapOf("read" to true, "write" to true, "delete" to false),
            "statistics" to mapOf("read" to true, "write" to false),
            "settings" to mapOf("read" to false, "write" to false),
            "permissions" to mapOf("read" to false, "write" to false),
            "approvals" to mapOf("read" to false, "write" to false),
            "mytischtennis_admin" to mapOf("read" to false, "write" to false),
            "predefined_activities" to mapOf("read" to true, "write" to true, "delete" to true),
        ),
        "admin" to mapOf(
            "diary" to mapOf("read" to true, "write" to true, "delete" to true),
            "members" to mapOf("read" to true, "write" to true, "delete" to true),
            "teams" to mapOf("read" to true, "write" to true, "delete" to true),
            "schedule" to mapOf("read" to true, "write" to true, "delete" to true),
            "tournaments" to mapOf("read" to true, "write" to true, "delete" to true),
            "statistics" to mapOf("read" to true, "write" to true),
            "settings" to mapOf("read" to true, "write" to true),
            "permissions" to mapOf("read" to true, "write" to true),
            "approvals" to mapOf("read" to true, "write" to true),
            "mytischtennis_admin" to mapOf("read" to true, "write" to true),
            "predefined_activities" to mapOf("read" to true, "write" to true, "delete" to true),
        ),
    )

    /**
     * An unknown role gets the member table instead of an error; for example "coach" gets member
     * rights, where statistics read is the only true flag. The non-null assertion relies on the
     * member key staying in the map; removing or renaming it makes every unknown role throw.
     */
    fun defaultsForRole(role: String): Map<String, Map<String, Boolean>> =
        matrices[role] ?: matrices["member"]!!

    /**
     * Resolves role, then resource, then action, and turns every miss into false. For example,
     * ("trainer", "schedule", "write") gives false and ("team_manager", "schedule", "write") gives
     * true. ("admin", "settings", "delete") gives false because settings has no delete key. An
     * unknown role with ("statistics", "read") falls back to member and gives true.
     */
    fun defaultAction(
        role: String,
        resource: String,
        action: String,
    ): Boolean = defaultsForRole(role)[resource]?.get(action) ?: false
}
