package unnamed

import com.alravia.common_ai.provider.impl.anthropic.http.Delta
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * One content block of a streamed Anthropic message: the block its start event gave, with the
 * deltas that followed folded in by [build].
 */
class StreamBlock(private val start: JsonObject) {
    val type: String? = (start["type"] as? JsonPrimitive)?.contentOrNull

    private val text = StringBuilder()
    private val thinking = StringBuilder()
    private val partialJson = StringBuilder()
    private var signature: String? = null
    private val citations = mutableListOf<JsonObject>()

    fun applyDelta(delta: Delta) {
        delta.text?.let(text::append)
        delta.thinking?.let(thinking::append)
        delta.partialJson?.let(partialJson::append)
        delta.signature?.let { signature = it }
        delta.citation?.let(citations::add)
    }

    /** The block as Anthropic would have sent it whole, fit to be sent back in a later request. */
    fun build(): JsonObject {
        val fields = start.toMutableMap()
        if (text.isNotEmpty()) fields["text"] = JsonPrimitive(start.stringOf("text") + text)
        if (thinking.isNotEmpty()) fields["thinking"] = JsonPrimitive(start.stringOf("thinking") + thinking)
        signature?.let { fields["signature"] = JsonPrimitive(it) }
        // The input of a tool call streams as JSON text; an empty stream keeps the start's input.
        if (partialJson.isNotBlank()) fields["input"] = Json.parseToJsonElement(partialJson.toString())
        if (citations.isNotEmpty()) fields["citations"] = JsonArray(((start["citations"] as? JsonArray).orEmpty()) + citations)
        return JsonObject(fields)
    }

    private fun JsonObject.stringOf(key: String): String = (this[key] as? JsonPrimitive)?.contentOrNull.orEmpty()
}
