/*
 * Translates the stored conversation into the messages of a DeepSeek request. map runs the store's
 * messages through convertMessages with fixed capabilities, then expands each message by role, so
 * one ToolResults message can produce several "tool" messages. Assistant turns that pass the
 * OriginChecker keep their native reasoning, content and tool-call JSON. Other assistant turns are
 * rebuilt from their text and tool calls only. User and tool-result parts become text or image
 * pieces, stored media is loaded from the store on demand, and toContentJson turns each piece list
 * into a bare string or a typed array.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.MediaSource
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.conversation.message.ToolResultPart
import com.alravia.common_ai.conversation.message.UserPart
import com.alravia.common_ai.provider.impl.deepseek.http.DeepseekRequest.DeepseekMessage
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Compatto: traduce la conversazione comune nei messaggi wire DeepSeek.
 * **map** - produce i messaggi wire per una richiesta
 */
class DeepseekMessageMapper(
    private val modelName: String,
    private val store: ConversationStore
) {

    /**
     * The flatMap is needed because tool results expand to one wire message per result, while
     * every other role yields exactly one. defaultOptions fixes the capabilities handed to
     * convertMessages whatever the caller passes.
     */
    fun map(options: OriginChecker): List<DeepseekMessage> =
        convertMessages(store.messages, options, defaultOptions)
            .flatMap { mapMessage(it, options) }

    /**
     * Assistant turns are split on origin: a turn from the same origin may reuse the provider's
     * native fields, and any other turn falls back to a neutral rebuild.
     */
    private fun mapMessage(message: AiMessage, options: OriginChecker): List<DeepseekMessage> =
        when (message) {
            is AiMessage.System -> listOf(
                DeepseekMessage(role = "system", content = JsonPrimitive(message.text))
            )

            is AiMessage.User -> listOf(
                DeepseekMessage(
                    role = "user",
                    content = message.parts.map { convertUserPart(it) }.toContentJson(),
                )
            )

            is AiMessage.Assistant -> listOf(
                if (options.isSameOrigin(message.origin)) convertAssistant(message) else convertAssistantPlain(message)
            )

            is AiMessage.ToolResults -> message.results.map { convertToolResult(it) }
        }

    /**
     * Each result becomes its own "tool" message whose tool_call_id is the result's callId, which
     * ties it to the assistant tool call it answers.
     */
    private fun convertToolResult(result: ToolResult): DeepseekMessage =
        DeepseekMessage(
            role = "tool",
            content = result.content.map { convertToolResultPart(it) }.toContentJson(),
            tool_call_id = result.callId,
        )

    /**
     * For every part, the native JSON field is preferred over the common text. A Reasoning whose
     * native object is {"reasoning_content":"abc"} contributes "abc", and a part with neither
     * field contributes "". Opaque parts are dropped, and media in an assistant answer throws
     * UnsupportedCombinationException.
     */
    private fun convertAssistant(assistant: AiMessage.Assistant): DeepseekMessage {
        val reasoning = StringBuilder()
        val text = StringBuilder()
        val toolCalls = mutableListOf<JsonObject>()
        assistant.parts.forEach { part ->
            when (part) {
                is Reasoning -> reasoning.append(part.native.getStringField("reasoning_content") ?: part.text ?: "")
                is Text -> text.append(part.native.getStringField("content") ?: part.text)
                is ToolCall -> toolCalls.add(part.native ?: part.toWireJson())
                is Media -> throw UnsupportedCombinationException(modelName, part.mimeType, MediaContext.ASSISTANT_ANSWER)
                is Opaque -> Unit
            }
        }
        // Empty reasoning is passed as null rather than "", so the message carries no
        // reasoning_content at all.
        return buildAssistantMessage(
            reasoningContent = reasoning.toString().takeIf { it.isNotEmpty() },
            content = text.toString(),
            toolCalls = toolCalls,
        )
    }

    /**
     * Reasoning, Opaque and Media parts are ignored here, and no native JSON is reused. Text parts
     * are concatenated with no separator.
     */
    private fun convertAssistantPlain(assistant: AiMessage.Assistant): DeepseekMessage {
        val content = assistant.parts.filterIsInstance<Text>().joinToString(separator = "") { it.text }
        val toolCalls = assistant.parts.filterIsInstance<ToolCall>().map { it.toWireJson() }
        return buildAssistantMessage(reasoningContent = null, content = content, toolCalls = toolCalls)
    }

    private fun buildAssistantMessage(
        reasoningContent: String?,
        content: String,
        toolCalls: List<JsonObject>,
    ): DeepseekMessage {
        // Example: content "" with one tool call gives null content, while content "" with no tool
        // calls still sends an empty string.
        val isToolCallOnly = content.isEmpty() && toolCalls.isNotEmpty()
        val contentJson = if (isToolCallOnly) null else JsonPrimitive(content)
        return DeepseekMessage(
            role = "assistant",
            content = contentJson,
            reasoning_content = reasoningContent,
            tool_calls = toolCalls.ifEmpty { null },
        )
    }

    /**
     * Builds the same shape that ToolCallPieceBuffer stores as native data: {"id",
     * "type":"function", "function":{"name","arguments"}}. The arguments are put as a string, not
     * as a parsed object.
     */
    private fun ToolCall.toWireJson(): JsonObject = buildJsonObject {
        put("id", id)
        put("type", "function")
        putJsonObject("function") {
            putToolCallFunction(this@toWireJson)
        }
    }

    private fun JsonObjectBuilder.putToolCallFunction(call: ToolCall) {
        put("name", call.name)
        put("arguments", call.arguments)
    }

    private fun convertUserPart(part: UserPart): ContentPart = when (part) {
        is Text -> TextPiece(part.text, isMediaText = false)
        is Media -> convertMedia(part, MediaContext.USER_MESSAGE)
    }

    /**
     * This mirrors convertUserPart. The context differs only in the error that convertMedia raises
     * for unsupported stored media.
     */
    private fun convertToolResultPart(part: ToolResultPart): ContentPart = when (part) {
        is Text -> TextPiece(part.text, isMediaText = false)
        is Media -> convertMedia(part, MediaContext.TOOL_RESULT)
    }

    /**
     * URL sources never throw: images pass their URL through, and any other kind becomes a
     * labelled text line holding the URL. Stored sources are read from the store, and only the
     * IMAGE and TEXT kinds are accepted.
     */
    private fun convertMedia(media: Media, context: MediaContext): ContentPart {
        val mediaKind = MediaKinds.kindOf(media.mimeType)
        return when (val source = media.source) {
            is MediaSource.Url -> when (mediaKind) {
                MediaType.IMAGE -> ImagePiece(source.url)
                else -> TextPiece(attachmentLabel(media.name, media.mimeType, source.url), isMediaText = true)
            }
            is MediaSource.Stored -> {
                when (mediaKind) {
                    // The loaded bytes are embedded as a data URL, so the image content travels
                    // inline in the request.
                    MediaType.IMAGE -> ImagePiece(toDataUrl(media.mimeType, store.loadMedia(source)))
                    // decodeToString decodes the bytes as UTF-8 before the text is wrapped in an
                    // attachment block.
                    MediaType.TEXT -> TextPiece(
                        attachmentBlock(media.name, media.mimeType, store.loadMedia(source).decodeToString()),
                        isMediaText = true
                    )
                    else -> throw UnsupportedCombinationException(modelName, media.mimeType, context)
                }
            }
        }
    }

    /**
     * An empty list also takes the string branch, because all returns true on no elements.
     */
    private fun List<ContentPart>.toContentJson(): JsonElement {
        // Testo puro -> stringa nuda. La forma array multimodale è riservata al caso
        // in cui c'è effettivamente un'immagine.
        if (all { it is TextPiece }) {
            val contentText = ContentJoiner().run {
                filterIsInstance<TextPiece>().forEach {
                    // Media text (attachment labels and blocks) and human text are added through
                    // separate joiner calls.
                    if (it.isMediaText) addBlock(it.text) else add(it.text)
                }
                build()
            }
            return JsonPrimitive(contentText)
        }

        // Once any image is present, every piece keeps its own typed object in order. Text pieces
        // are not joined here, and the isMediaText flag plays no role.
        return JsonArray(map { part ->
            when (part) {
                is TextPiece -> buildJsonObject {
                    put("type", "text")
                    put("text", part.text)
                }
                is ImagePiece -> buildJsonObject {
                    put("type", "image_url")
                    putJsonObject("image_url") {
                        putImageUrl(part)
                    }
                }
            }
        })
    }

    private fun JsonObjectBuilder.putImageUrl(image: ImagePiece) {
        put("url", image.url)
    }

    /**
     * Returns null when the object is null, the field is missing or not a primitive, or the value
     * is JSON null. A numeric primitive is returned as its text.
     */
    private fun JsonObject?.getStringField(name: String): String? =
        (this?.get(name) as? JsonPrimitive)?.contentOrNull

    companion object {
        /**
         * An empty assistantKinds set is passed along with toolResultsTakeMedia = true for every
         * request.
         */
        private val defaultOptions = MediaCapabilities(assistantKinds = emptySet(), toolResultsTakeMedia = true)
    }
}
