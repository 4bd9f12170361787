/*
 * Reads loosely typed JSON boolean fields into a nullable Boolean and writes them back as plain
 * JSON booleans or null. Decoding needs a JSON decoder and hands the raw element to
 * parseBooleanElement, which tries several number and text forms in turn.
 */
package de.elronex.tt_tagebuch.shared.api.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull

internal object FlexibleNullableBooleanSerializer : KSerializer<Boolean?> {
    override val descriptor = PrimitiveSerialDescriptor("FlexibleNullableBoolean", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean? {
        val jsonDecoder = decoder as? JsonDecoder
            ?: error("FlexibleNullableBooleanSerializer requires JsonDecoder")
        return parseBooleanElement(jsonDecoder.decodeJsonElement())
    }

    /**
     * Tries in order a JSON boolean, a nonzero int, a nonzero long, then the lowercase words; so 2
     * gives true, "No" gives false, 2.5 or "maybe" gives null, and arrays or objects give null
     * instead of an error.
     */
    private fun parseBooleanElement(element: JsonElement): Boolean? = when (val value = element) {
        is JsonNull -> null
        is JsonPrimitive -> value.booleanOrNull
            ?: value.intOrNull?.let { it != 0 }
            ?: value.longOrNull?.let { it != 0L }
            ?: when (value.contentOrNull?.lowercase()) {
                "1", "true", "yes" -> true
                "0", "false", "no" -> false
                else -> null
            }
        else -> null
    }

    override fun serialize(encoder: Encoder, value: Boolean?) {
        if (encoder is JsonEncoder) {
            // A null value is written as an explicit JSON null.
            encoder.encodeJsonElement(value?.let { JsonPrimitive(it) } ?: JsonNull)
            return
        }
        value?.let { encoder.encodeBoolean(it) }
    }
}
