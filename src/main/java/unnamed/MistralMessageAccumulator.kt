/*
 * Folds a stream of choice deltas into assistant message parts. Each accumulate call records the
 * latest finish reason, merges tool-call fragments into builders keyed by their stream index,
 * appends plain text to a shared buffer, and returns that delta's thinking/text split to the
 * caller. Thinking objects have their keys merged into one field map, and adjacent thinking text
 * parts are joined into one. toMessages and toAiFinish only read the accumulated state, so they
 * give the full result only after the last accumulate call.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AssistantPart


import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.provider.impl.mistral.http.MistralEvent

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * Accumulates streamed choice deltas into the final message content blocks.
 *
 * - `content` may be a plain string or a list of typed parts:
 *   `[{type:'text', text:'...'}, {type:'thinking', thinking:[{type:'text', text:'...'}]}]`
 * - `tool_calls` fragments are merged by their index and id.
 */
internal class MistralMessageAccumulator {
    private val textBuffer = StringBuilder()
    /**
     * Stays null until a thinking part arrives, so no Reasoning part is built when none was seen;
     * keys from later thinking objects overwrite earlier ones.
     */
    private var thinkingFields: MutableMap<String, JsonElement>? = null
    private val thinkingParts = mutableListOf<JsonElement>()
    private val toolCalls = mutableListOf<ToolCallBuilder>()
    private val toolCallIndexMap = mutableMapOf<Int, Int>() // maps mistral_index → list_index
    private var finishReason: String? = null

    fun accumulate(choice: MistralEvent.Choice): ThinkingTextPair {
        // Only a non-null reason overwrites, so a later delta without finish_reason keeps the
        // earlier value.
        choice.finish_reason?.let { finishReason = it }

        // A choice with no delta still updates the finish reason above.
        val delta = choice.delta ?: return ThinkingTextPair.empty

        // Accumulate tool calls
        delta.tool_calls?.forEach { tc -> mergeToolCallDelta(tc) }

        // A JSON null literal is a JsonPrimitive whose contentOrNull is null, so it yields empty
        // text.
        val tcu = when (val content = delta.content) {
            is JsonPrimitive -> ThinkingTextPair("", content.contentOrNull ?: "") // content is a plain string
            is JsonArray -> splitContent(content)  // content is a list of typed parts
            is JsonObject, null -> {
                ThinkingTextPair.empty
            }
        }
        // Only the text half is buffered here; thinking text is kept in thinkingParts by
        // appendThinking.
        textBuffer.append(tcu.text)
        return tcu
    }

    fun toMessages() = buildList<AssistantPart> {
         buildThinkingObject()?.let { add(Reasoning(joinTextParts(), null, it)) }
        // Text is emitted only when some delta contributed non-empty text.
        if (textBuffer.isNotEmpty()) add(Text(textBuffer.toString(), MistralContents.textPart(textBuffer.toString())))
        toolCalls.forEach { add(it.build()) }
    }

    /**
     * Null until some choice carried a finish reason; unrecognised reasons map to OTHER, and the
     * raw string is kept alongside.
     */
    fun toAiFinish(): AiFinish? = finishReason?.let { AiFinish(
        when(it) {
            "model_length", "length" -> FinishReason.MAX_TOKENS
            "tool_calls" -> FinishReason.TOOL_CALLS
            "stop" -> FinishReason.COMPLETED
            else -> FinishReason.OTHER
        }, it
    ) }

    // ── Content splitting ────────────────────────────────────────────────────

    private fun splitContent(parts: JsonArray): ThinkingTextPair {
        val textBuf = StringBuilder()
        val thinBuf = StringBuilder()
        for (part in parts) {
            // Non-object entries and parts with any other type are skipped.
            if (part !is JsonObject) continue
            when (part.typeOf()) {
                "text" -> textBuf.append(part.stringField("text") ?: "")
                "thinking" -> thinBuf.append(appendThinking(part))
            }
        }
        return ThinkingTextPair(
            thinBuf.toString(),
            textBuf.toString(),
        )
    }

    private fun appendThinking(thinking: JsonObject): String {
        val fields = thinkingFields ?: mutableMapOf<String, JsonElement>().also { thinkingFields = it }
        fields.putAll(thinking)
        // Fields are merged before this check, so a thinking object without an array still
        // produces a Reasoning part.
        val thinkingParts = thinking.get("thinking") as? JsonArray ?: return ""
        return thinkingParts.map { appendThinkingPart(it) ?: "" }.joinToString("")
    }


    private fun appendThinkingPart(newPart: JsonElement): String? {
        // Example: last part {type:text,text:"Let"} plus new {type:text,text:" me"} becomes one
        // text part "Let me" and returns " me"; non-text parts are appended unchanged and return
        // null.
        val newText = (newPart as? JsonObject)?.takeIf { it.typeOf()=="text" }?.stringField("text")
        val partsToUse = this.thinkingParts
        val lastPart = partsToUse.lastOrNull() as? JsonObject
        val lastText = lastPart?.takeIf{ it.typeOf() == "text" }?.stringField("text")
        if (newText != null && lastText != null) {
            val combinedText = lastText + newText
            partsToUse[partsToUse.lastIndex] = MistralContents.textPart(combinedText)
        } else {
            partsToUse.add(newPart)
        }
        return newText
    }

    private fun buildThinkingObject(): JsonObject? {
        // The merged fields' own "thinking" key is replaced by the accumulated, coalesced parts.
        return thinkingFields?.let { JsonObject( it + ("thinking" to (JsonArray(this.thinkingParts)))) }
    }
    private fun joinTextParts() = thinkingParts.mapNotNull{ it as? JsonObject}.filter{ it.typeOf()=="text"}.joinToString("") { it.text() }

    // ── Tool call accumulation ───────────────────────────────────────────────

    private fun mergeToolCallDelta(tc: JsonObject) {
        // A fragment without an index is treated as index 0.
        val mistralIndex = (tc["index"] as? JsonPrimitive)?.intOrNull ?: 0
        val id = tc.stringField("id")
        val existingListIndex = toolCallIndexMap[mistralIndex]
        val existing = existingListIndex?.let { i -> toolCalls[i] }

        // A different id at a reused index starts a new builder and repoints the map. Example:
        // index 0 with id "a", then index 0 with id "b", gives two builders, and later fragments
        // for index 0 go to "b".
        if (existing != null && (id == null || (id == existing.id))) {
            existing.mergeDelta(tc)
        } else {
            toolCalls.add(ToolCallBuilder(tc))
            toolCallIndexMap[mistralIndex] = toolCalls.lastIndex
        }
    }

    // ── Private helpers ──────────────────────────────────────────────────────
    private fun JsonObject.text() : CharSequence = stringField("text") ?: ""
}
