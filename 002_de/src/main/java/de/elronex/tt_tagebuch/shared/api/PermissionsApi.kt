/*
 * Wraps the club permission endpoints over the shared authenticated Ktor client. Three GETs read
 * the caller's permissions for a club, the roles that can be assigned and the full permission
 * structure, and a fourth lists club members. Three PUTs change a member's role, approval status
 * or custom permissions. The class keeps no state between calls, and the paths are relative to
 * whatever base client.http is set up with.
 */
package de.elronex.tt_tagebuch.shared.api

import de.elronex.tt_tagebuch.shared.api.http.AuthedHttpClient
import de.elronex.tt_tagebuch.shared.api.models.AvailableRoleDto
import de.elronex.tt_tagebuch.shared.api.models.ClubPermissionMemberDto
import de.elronex.tt_tagebuch.shared.api.models.PermissionResourceDto
import de.elronex.tt_tagebuch.shared.api.models.UpdateUserApprovedBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateUserCustomPermissionsBody
import de.elronex.tt_tagebuch.shared.api.models.UpdateUserRoleBody
import de.elronex.tt_tagebuch.shared.api.models.UserClubPermissions

import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.put
import io.ktor.client.request.setBody

import kotlinx.serialization.json.JsonObject

import kotlin.random.Random

/**
 * Each method sends exactly one request, and body() turns the response into the method's declared
 * return type.
 */
class PermissionsApi(
    private val client: AuthedHttpClient,
) {
    suspend fun getUserPermissions(clubId: Int): UserClubPermissions =
        client.http.get("/api/permissions/$clubId").body()

    suspend fun listAvailableRoles(): List<AvailableRoleDto> =
        client.http.get("/api/permissions/roles/available").body()

    /** Vollständige Rechte-Struktur. */
    suspend fun getPermissionStructure(): Map<String, PermissionResourceDto> =
        client.http.get("/api/permissions/structure/all").body()

    /** Mitgliederliste für die Rechteverwaltung. */
    suspend fun listClubMembersWithPermissions(clubId: Int, cacheBust: Boolean = false): List<ClubPermissionMemberDto> {
        // The builder block only adds the optional query parameter, so when cacheBust is false the
        // request URL carries no query string.
        val response = client.http.get("/api/permissions/$clubId/members") {
            if (cacheBust) {
                // Zufallsparameter, damit keine zwischengespeicherte Antwort geliefert wird.
                parameter("t", Random.nextLong().toString())
            }
        }
        // body() infers List<ClubPermissionMemberDto> from the function's return type.
        return response.body()
    }

    suspend fun updateUserRole(clubId: Int, userId: Int, role: String) {
        // The response is not read, so the caller gets Unit back.
        client.http.put("/api/permissions/$clubId/user/$userId/role") {
            setBody(UpdateUserRoleBody(role))
        }
    }

    suspend fun updateUserStatus(clubId: Int, userId: Int, approved: Boolean) {
        client.http.put("/api/permissions/$clubId/user/$userId/status") {
            setBody(UpdateUserApprovedBody(approved))
        }
    }

    /**
     * The permissions object is sent as raw JSON, so its keys are not checked here against the
     * structure from getPermissionStructure.
     */
    suspend fun updateUserCustomPermissions(clubId: Int, userId: Int, permissions: JsonObject) {
        client.http.put("/api/permissions/$clubId/user/$userId/permissions") {
            setBody(UpdateUserCustomPermissionsBody(permissions))
        }
    }
}
