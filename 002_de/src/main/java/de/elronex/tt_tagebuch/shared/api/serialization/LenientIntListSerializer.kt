/*
 * Decodes a JSON list of integers leniently by reading the raw JSON element and converting each
 * entry itself, while encoding and non-JSON decoding use the standard list serializer.
 */
package de.elronex.tt_tagebuch.shared.api.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

/**
 * Serialisiert [List]<[Int]> wie die Standard-Liste, akzeptiert bei der **Deserialisierung** (JSON)
 * auch `null`, leere Elemente sowie Zahlen, die als JSON-String gesendet werden (z. B. `["1","2"]`).
 * Ohne JSON-Decoder wird weiterhin streng geparst.
 */
object LenientIntListSerializer : KSerializer<List<Int>> {
    private val delegate: KSerializer<List<Int>> = ListSerializer(Int.serializer())
    /**
     * Reusing the delegate's descriptor gives this serializer the same shape as a plain List<Int>.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: List<Int>) {
        delegate.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): List<Int> {
        if (decoder !is JsonDecoder) {
            return delegate.deserialize(decoder)
        }
        return when (val el = decoder.decodeJsonElement()) {
            // JSON null, and any value that is not an array, yields an empty list instead of an
            // error.
            JsonNull -> emptyList()
            is JsonArray -> el.mapNotNull { parseIntJsonElement(it) }
            else -> emptyList()
        }
    }

    private fun parseIntJsonElement(el: JsonElement): Int? {
        // Nested arrays and objects inside the list are dropped.
        val p = el as? JsonPrimitive ?: return null
        val c = p.content
        if (c.isBlank()) return null
        // Decimal content is truncated toward zero, so "2.9" becomes 2, while non-numeric text
        // such as "abc" returns null and mapNotNull skips it.
        return c.toIntOrNull() ?: c.toDoubleOrNull()?.toInt()
    }
}
