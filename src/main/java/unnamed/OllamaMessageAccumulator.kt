package unnamed


import com.alravia.common_ai.conversation.message.AssistantPart

import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.impl.ollama.http.OllamaEvent

import java.util.Base64

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Accumulates the streamed chunks of one assistant message: thinking and content are joined,
 * tool calls and images are collected.
 */
internal class OllamaMessageAccumulator(
    private val attachments: ConversationStore,
) {
    private val thinking = StringBuilder()
    private val content = StringBuilder()
    private val toolCalls = mutableListOf<ToolCall>()
    private val images = mutableListOf<Media>()
    private var finishReason: String? = null

    /** Merges one stream event into the message in progress. */
    fun accept(event: OllamaEvent) {
        event.message?.let {
            it.thinking?.let(thinking::append)
            it.content?.let(content::append)
            // Each tool call becomes its own part; its id is its position among the tool calls.
            it.toolCalls?.forEach { call -> toolCalls += toToolCall(call, toolCalls.size) }
            it.images?.forEach { image -> images += toMedia(image) }
        }
        // A later done reason replaces an earlier one; events without one leave it unchanged.
        event.doneReason?.let { finishReason = it }
    }

    /** The parts of the answer: reasoning, text, tool calls, then images. */
    fun toParts(): List<AssistantPart> {
        val parts = mutableListOf<AssistantPart>()
        // Empty reasoning or text adds no part, so a tool-call-only answer has just its calls.
        if (thinking.isNotEmpty()) parts += Reasoning(thinking.toString(), null, buildJsonObject { put("thinking", thinking.toString()) })
        if (content.isNotEmpty()) parts += Text(content.toString(), buildJsonObject { put("content", content.toString()) })
        parts += toolCalls
        parts += images
        return parts
    }

    /** The finish of the answer; null while no done reason has arrived. */
    fun buildFinish(): AiFinish? {
        val reason = finishReason ?: return null
        val mappedReason = when (reason) {
            "stop" -> if (toolCalls.isEmpty()) FinishReason.COMPLETED else FinishReason.TOOL_CALLS
            "length" -> FinishReason.MAX_TOKENS
            else -> FinishReason.OTHER
        }
        return AiFinish(mappedReason, reason)
    }

    /** The id is made from the call's position. */
    private fun toToolCall(toolCall: JsonObject, index: Int): ToolCall {
        // A call without a function object or a string name fails the whole chunk with
        // IllegalArgumentException instead of being skipped.
        val function = toolCall["function"] as? JsonObject
            ?: throw IllegalArgumentException("an Ollama tool call has no function: $toolCall")
        val name = (function["name"] as? JsonPrimitive)?.contentOrNull
            ?: throw IllegalArgumentException("an Ollama tool call has no function name: $toolCall")
        return ToolCall(
            "call_$index",
            name,
            toArgumentString(function["arguments"]),
            toolCall,
        )
    }

    /** A JSON string gives its content, any other JSON value its JSON text. */
    private fun toArgumentString(arguments: JsonElement?): String =
        when {
            // Absent, null and empty arguments all end up as the same value from withoutEmptyText.
            arguments == null || arguments is JsonNull -> null
            arguments is JsonPrimitive && arguments.isString -> arguments.content
            else -> arguments.toString()
        }.withoutEmptyText()

    /** Absent or empty arguments are the empty JSON object, as a call without arguments sends. */
    private fun String?.withoutEmptyText(): String = if (isNullOrEmpty()) "{}" else this

    /** Decodes a base64 image of the answer and stores it; the source format keeps an empty entry instead of the data. */
    private fun toMedia(base64: String): Media {
        // The decoder rejects any character outside the basic base64 alphabet, including line
        // breaks, with IllegalArgumentException.
        val bytes = try {
            Base64.getDecoder().decode(base64)
        } catch (cause: IllegalArgumentException) {
            throw IllegalArgumentException("an Ollama answer holds an image that is not valid base64", cause)
        }
        val mimeType = detectMimeType(bytes)
        val source = attachments.storeMedia(bytes, mimeType, "answer_image")
        // The raw JSON keeps an empty string in place of the base64 data, so the image bytes are
        // held only once, in the store.
        return Media(mimeType, null, source, buildJsonObject { putJsonArray("images") { add(JsonPrimitive("")) } })
    }
}
