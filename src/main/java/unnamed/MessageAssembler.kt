/*
 * Accumulates the streamed deltas of one chat answer and turns them into a single assistant
 * message. Each applyDelta call appends text and reasoning fragments, keeps the latest thought
 * signature and merges tool-call chunks by their index. setFinishReason can be called at any point
 * before build. build reads everything gathered so far without clearing it, and emits reasoning
 * first, then text, then tool calls in ascending index order, so one instance serves one answer.
 */
package unnamed


import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.AiUsage
import com.alravia.common_ai.provider.impl.venice.http.VeniceEvent.VeniceDelta
import java.util.TreeMap
import kotlin.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put

class MessageAssembler {
    private val contentBuilder = StringBuilder()
    private val reasoningBuilder = StringBuilder()
    private val reasoningDetails = mutableListOf<JsonElement>()
    private var thoughtSignature: String? = null
    /**
     * Keyed by tool-call index; the sorted map makes build emit calls in index order even when
     * chunks arrive out of order, for example index 1 before index 0.
     */
    private val toolCallDeltas = TreeMap<Int, JsonObject>()
    private var finishReason: String? = null

    fun applyDelta(delta: VeniceDelta) {
        delta.content?.let(contentBuilder::append)
        delta.getReasoningContent()?.let(reasoningBuilder::append)
        delta.getReasoningDetails()?.let(reasoningDetails::addAll)
        // A later non-null signature replaces an earlier one, while the text and reasoning
        // fragments above are concatenated in arrival order.
        delta.getThoughtSignature()?.let { thoughtSignature = it }
        delta.getToolCalls()?.forEachIndexed { sequentialIndex, rawToolCall ->
            // Chunks without an explicit index fall back to their position in the delta
            val index = (rawToolCall["index"] as? JsonPrimitive)?.intOrNull ?: sequentialIndex
            // The index is stripped so it neither takes part in merging nor ends up in the tool
            // call's native JSON; the first chunk for an index is stored as is, and later ones are
            // merged into it.
            val value = JsonObject(rawToolCall - "index")
            toolCallDeltas[index] = toolCallDeltas[index]?.let { mergeObjects(it, value) } ?: value
        }
    }

    fun setFinishReason(reason: String) {
        finishReason = reason
    }

    fun build(origin: AiOrigin, usage: AiUsage?, createdAt: Instant): AiMessage.Assistant {
        val parts = buildList<AssistantPart> {
            buildReasoning()?.let(::add)
            buildText()?.let(::add)
            toolCallDeltas.values.mapTo(this, ::buildToolCall)
        }
        return AiMessage.Assistant(
            parts = parts,
            origin = origin,
            finish = finishReason?.let(::mapFinishReason),
            usage = usage,
            createdAt = createdAt,
        )
    }

    private fun buildReasoning(): Reasoning? {
        // Reasoning is present if any of the three sources contributed; a signature alone gives a
        // part whose text is null and whose native JSON holds only thought_signature.
        if (reasoningBuilder.isEmpty() && reasoningDetails.isEmpty() && thoughtSignature == null)
            return null
        return Reasoning(
            text = reasoningBuilder.takeIf { it.isNotEmpty() }?.toString(),
            null,
            native = buildJsonObject {
                // Only keys with data are written, so native never carries an empty string or
                // empty array.
                if (reasoningBuilder.isNotEmpty()) {
                    put("reasoning_content", reasoningBuilder.toString())
                }
                if (reasoningDetails.isNotEmpty()) {
                    put(
                        "reasoning_details",
                        JsonArray(reasoningDetails.toList()),
                    )
                }
                thoughtSignature?.let { put("thought_signature", it) }
            },
        )
    }

    private fun buildText(): Text? {
        // Whitespace-only content still counts as text; only a completely empty builder yields no
        // part.
        if (contentBuilder.isEmpty())
            return null
        return Text(
            text = contentBuilder.toString(),
            native = buildJsonObject {
                put("content", contentBuilder.toString())
            },
        )
    }

    private fun buildToolCall(value: JsonObject): ToolCall {
        // A missing or non-object function gives an empty name, and a missing or null id becomes
        // the empty string.
        val function = value["function"] as? JsonObject
        return ToolCall(
            id = value.getStringOrNull("id").orEmpty(),
            name = function?.getStringOrNull("name").orEmpty(),
            arguments = function?.getStringOrNull("arguments").blankToBraces(),
            native = value,
        )
    }

    /**
     * Unrecognised reasons map to OTHER, and the raw string is always kept in native; for example
     * "length" gives MAX_TOKENS with native "length".
     */
    private fun mapFinishReason(reason: String): AiFinish =
        AiFinish(
            reason = when (reason) {
                "stop" -> FinishReason.COMPLETED
                "tool_calls" -> FinishReason.TOOL_CALLS
                "length" -> FinishReason.MAX_TOKENS
                "content_filter" -> FinishReason.REFUSED
                else -> FinishReason.OTHER
            },
            native = reason,
        )

    // Deep-merges streamed tool-call chunks; string "arguments" fragments are concatenated
    private fun mergeObjects(base: JsonObject, update: JsonObject): JsonObject {
        val merged = base.toMutableMap()
        for ((key, value) in update) {
            val oldValue = merged[key]
            // A key that is absent or null in base takes the update's value, and nested objects
            // merge recursively, so an arguments value of {"a followed by one of :1} becomes
            // {"a":1}.
            merged[key] = if (oldValue == null || oldValue is JsonNull) {
                value
            }
            else if (oldValue is JsonObject && value is JsonObject) {
                mergeObjects(oldValue, value)
            }
            else if (key == "arguments" && isStringPrimitive(oldValue) && isStringPrimitive(value)) {
                JsonPrimitive((oldValue as JsonPrimitive).content + (value as JsonPrimitive).content)
            }
            else {
                // Any other clash keeps the earlier non-null value, so a repeated id or name in
                // later chunks is ignored rather than appended.
                oldValue
            }
        }
        return JsonObject(merged)
    }

    private fun isStringPrimitive(element: JsonElement?): Boolean =
        element is JsonPrimitive && element.isString

    /**
     * Returns null for a missing key, a non-primitive value or JSON null.
     */
    private fun JsonObject.getStringOrNull(name: String): String? =
        (this[name] as? JsonPrimitive)?.contentOrNull

    companion object
}

