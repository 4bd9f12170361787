/*
 * Reads a drawing field that may arrive as a string or as nested JSON and always yields a String
 * or null. It writes that value back as a JSON string or null. Decoding needs a JSON decoder.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

internal object FlexibleNullableDrawingDataSerializer : KSerializer<String?> {
    override val descriptor = PrimitiveSerialDescriptor("FlexibleNullableDrawingData", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String? {
        val jsonDecoder = decoder as? JsonDecoder
            ?: error("FlexibleNullableDrawingDataSerializer requires JsonDecoder")
        val root = jsonDecoder.decodeJsonElement()
        // Strings and numbers give their content, while an object or array is kept as its compact
        // JSON text; writing {"a":1} back then produces a quoted string, not the object.
        return when (root) {
            is JsonNull -> null
            is JsonPrimitive -> root.contentOrNull
            else -> root.toString()
        }
    }

    override fun serialize(encoder: Encoder, value: String?) {
        if (encoder is JsonEncoder) {
            encoder.encodeJsonElement(value?.let { JsonPrimitive(it) } ?: JsonNull)
            return
        }
        // Non-JSON encoders get an explicit null or the plain string.
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeString(value)
        }
    }
}
