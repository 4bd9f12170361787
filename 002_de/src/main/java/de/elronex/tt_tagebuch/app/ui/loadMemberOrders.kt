/*
 * Fetches a member's orders for a club and writes the list, any error message and the loading flag
 * into Compose state.
 */
package de.elronex.tt_tagebuch.app.ui

import androidx.compose.runtime.MutableState

import de.elronex.tt_tagebuch.app.AppDependencies
import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.MemberOrderDto

internal suspend fun loadMemberOrders(
    dependencies: AppDependencies,
    clubId: Int,
    member: Member,
    ordersList: MutableState<List<MemberOrderDto>>,
    ordersError: MutableState<String?>,
    ordersLoading: MutableState<Boolean>
) {
    try {
        val env = dependencies.memberOrdersApi.listForMember(clubId, member.id)
        ordersList.value = env.orders
    } catch (t: Throwable) {
        // Any Throwable lands here, including coroutine cancellation. The message may be null. The
        // list is emptied so earlier orders aren't shown.
        ordersError.value = t.message
        ordersList.value = emptyList()
    } finally {
        ordersLoading.value = false
    }
}
