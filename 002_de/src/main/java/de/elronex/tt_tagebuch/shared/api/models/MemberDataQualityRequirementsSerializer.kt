/*
 * Wraps the generated serializer of MemberDataQualityRequirements so the requirements decode
 * whether they arrive as a JSON object or as a string holding that object's JSON text.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer

object MemberDataQualityRequirementsSerializer :
    JsonTransformingSerializer<MemberDataQualityRequirements>(
        MemberDataQualityRequirements.serializer(),
    ) {
    // Als String kodiertes JSON wird vor dem Deserialisieren geparst; ungültiger Inhalt bleibt unverändert.
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return if (element is JsonPrimitive && element.isString) {
            try {
                // The parse uses the default Json instance, not the settings of the decoder that
                // called this serializer.
                Json.parseToJsonElement(element.content)
            } catch (e: Exception) {
                element
            }
        } else {
            // Objects pass through untouched and are decoded directly, so any field they lack
            // takes its default of true.
            element
        }
    }
}
