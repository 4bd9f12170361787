/*
 * Reads a drawing payload as a string, whatever JSON shape it arrives in, and writes it back as a
 * JSON string or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object FlexibleNullableDrawingDataSerializer : KSerializer<String?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("FlexibleNullableDrawingData", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): String? {
        // Any decoder other than a JSON one fails here with IllegalStateException.
        val jsonDecoder = decoder as? JsonDecoder
            ?: error("FlexibleNullableDrawingDataSerializer requires JsonDecoder")
        // A primitive yields its raw content, so the number 5 becomes "5"; an array or object is
        // kept as its JSON text, for example {"a":1}.
        return when (val element: JsonElement = jsonDecoder.decodeJsonElement()) {
            is JsonNull -> null
            is JsonPrimitive -> element.contentOrNull
            else -> element.toString()
        }
    }

    override fun serialize(encoder: Encoder, value: String?) {
        if (encoder is JsonEncoder) {
            encoder.encodeJsonElement(
                if (value == null) {
                    JsonNull
                } else {
                    // A value taken from an object is written back as a quoted string, not as a
                    // nested object.
                    JsonPrimitive(value)
                },
            )
            return
        }
        // Non-JSON encoders get an explicit null marker here, unlike the boolean serializer, which
        // writes nothing.
        if (value == null) {
            encoder.encodeNull()
        } else {
            encoder.encodeString(value)
        }
    }
}
