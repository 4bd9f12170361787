/*
 * Serializable body with two integer ids, serialized under the names clubid and dateid.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.Serializable

@Serializable
data class DeleteTrainingGroupBody(
    val clubid: Int,
    val dateid: Int,
)
