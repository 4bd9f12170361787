/*
 * Forwards a club's member reads and saves to ApiClient. Saving goes through the client's update
 * call and returns its Boolean result unchanged.
 */
package de.elronex.tt_tagebuch.shared.repository

import de.elronex.tt_tagebuch.shared.api.ApiClient
import de.elronex.tt_tagebuch.shared.models.Member

class MemberRepository(
    private val apiClient: ApiClient
) {
    suspend fun getMembers(clubId: Int): List<Member> {
        return apiClient.getMembers(clubId)
    }

    /**
     * The whole member object is sent, and clubId selects the club.
     */
    suspend fun saveMember(clubId: Int, member: Member): Boolean {
        return apiClient.updateMember(clubId, member)
    }

    suspend fun uploadMemberImage(
        clubId: Int,
        memberId: Int,
        imageByteArray: kotlin.ByteArray
    ): Boolean {
        // No upload is performed; success is always reported
        return true
    }
}
