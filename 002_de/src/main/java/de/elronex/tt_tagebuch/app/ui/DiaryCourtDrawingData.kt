/*
 * Holds one court-drawing selection (start, stroke, spin, target and follow-up strokes) and
 * converts it to and from a JSON string. toJson writes each field under its JSON key, derives a
 * circle position from start, and embeds the text built by fullCode. fromJson reads the same keys
 * back and uses defaults when input is missing or unparseable. A round trip keeps only follow-ups
 * that have a target, and at most four of them.
 */
package de.elronex.tt_tagebuch.app.ui

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

data class DiaryCourtDrawingData(
    val start: String = "AS2",
    val stroke: String = "VH",
    val spin: String = "",
    val target: String = "",
    val additionalStrokes: List<DiaryCourtStroke> = emptyList()
) {
    /**
     * The default instance is not valid because spin and target are empty.
     */
    val valid: Boolean
        get() = start.isNotBlank() && stroke.isNotBlank() && spin.isNotBlank() && target.isNotBlank()

    /**
     * With an empty spin the text ends in a space, which trim removes: start AS2, stroke VH, no
     * spin and no target give "AS2 VH".
     */
    fun fullCode(): String = buildString {
        append("$start $stroke $spin")
        if (target.isNotBlank()) {
            append(" -> $target")
        }
        additionalStrokes.forEach { item ->
            append(" / ${item.side} ${item.type} -> ${item.target}")
        }
    }.trim()

    fun toJson(): String = buildJsonObject {
        put("selectedStartPosition", start)
        // Any start other than AS1 or AS3, including a blank one, maps to "middle".
        put("selectedCirclePosition", when (start) {
            "AS1" -> "top"
            "AS3" -> "bottom"
            else -> "middle"
        })
        put("strokeType", stroke)
        put("spinType", spin)
        put("targetPosition", target)
        // The main stroke counts as 1, so two follow-ups give 3, and the follow-up counters below
        // continue at 2.
        put("exerciseCounter", additionalStrokes.size + 1)
        put("code", fullCode())
        // The same fullCode text is stored under both keys.
        put("renderCode", fullCode())
        putJsonArray("additionalStrokes") {
            additionalStrokes.forEachIndexed { index, item ->
                add(buildJsonObject {
                    put("side", item.side)
                    put("type", item.type)
                    put("targetPosition", item.target)
                    put("counter", index + 2)
                })
            }
        }
    }.toString()

    companion object {
        fun fromJson(raw: String?): DiaryCourtDrawingData {
            if (raw.isNullOrBlank()) return DiaryCourtDrawingData()
            // Null, blank or malformed input, and a root that is not an object such as an array,
            // all yield the default instance.
            val obj = runCatching { Json.parseToJsonElement(raw) as? JsonObject }.getOrNull()
                ?: return DiaryCourtDrawingData()
            // Strokes without a target are skipped; at most four are kept
            val additional = (obj["additionalStrokes"] as? JsonArray).orEmpty().mapNotNull { element ->
                val item = element as? JsonObject ?: return@mapNotNull null
                // A missing key or a JSON null gives an empty target, so that item is dropped.
                val target = item["targetPosition"]?.jsonPrimitive?.contentOrNull.orEmpty()
                if (target.isBlank()) return@mapNotNull null
                DiaryCourtStroke(
                    side = item["side"]?.jsonPrimitive?.contentOrNull ?: "VH",
                    type = item["type"]?.jsonPrimitive?.contentOrNull ?: "US",
                    target = target
                )
            }.take(4)
            return DiaryCourtDrawingData(
                start = obj.stringOrDefault("selectedStartPosition", "AS2"),
                stroke = obj.stringOrDefault("strokeType", "VH"),
                spin = obj.stringOrDefault("spinType", ""),
                target = obj.stringOrDefault("targetPosition", ""),
                additionalStrokes = additional
            )
        }

        // The fallback applies only when the key is absent or JSON null; a present empty string is
        // kept.
        private fun JsonObject.stringOrDefault(key: String, fallback: String): String =
            this[key]?.jsonPrimitive?.contentOrNull ?: fallback
    }
}
