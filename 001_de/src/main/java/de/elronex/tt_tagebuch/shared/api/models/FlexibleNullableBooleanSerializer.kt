/*
 * Decodes a nullable boolean from JSON that may arrive as a true/false literal, a number or a text
 * flag, and writes it back as a JSON boolean or null.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

object FlexibleNullableBooleanSerializer : KSerializer<Boolean?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("FlexibleNullableBoolean", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean? {
        // Only JSON formats are supported; any other decoder fails here with
        // IllegalStateException.
        val jsonDecoder = decoder as? JsonDecoder
            ?: error("FlexibleNullableBooleanSerializer requires JsonDecoder")
        return when (val element = jsonDecoder.decodeJsonElement()) {
            is JsonNull -> null
            is JsonPrimitive -> {
                // Checks run in order: boolean literal, then Int where any nonzero value is true
                // (2 gives true), then Long for numbers beyond Int range, then text.
                element.booleanOrNull
                    ?: element.intOrNull?.let { it != 0 }
                    ?: element.longOrNull?.let { it != 0L }
                    ?: element.contentOrNull?.lowercase()?.let {
                        // Text is lowercased first, so "Yes" gives true; anything unlisted, such
                        // as "maybe" or "1.5", yields null rather than an error.
                        when (it) {
                            "1", "true", "yes" -> true
                            "0", "false", "no" -> false
                            else -> null
                        }
                    }
            }
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: Boolean?) {
        // For JSON output, null becomes an explicit null literal, so the key stays present.
        if (encoder is JsonEncoder) {
            encoder.encodeJsonElement(
                if (value == null) {
                    JsonNull
                } else {
                    JsonPrimitive(value)
                },
            )
            return
        }
        // Non-JSON encoders receive nothing at all for a null value.
        if (value == null) {
            return
        }
        encoder.encodeBoolean(value)
    }
}
