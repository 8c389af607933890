/*
 * Turns the stored conversation into the chat messages sent to Ollama. convert passes the store's
 * messages, the origin checker and an images-only media policy to convertMessages, then maps each
 * result by kind, so one input message can yield several outputs. OllamaMessageBuilder gathers
 * text and media for one message and loads stored bytes through the shared ConversationStore. A
 * media kind that is neither image nor text aborts the whole conversion with an exception.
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
import com.alravia.common_ai.provider.impl.ollama.http.OllamaChatMessage
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Converts a conversation into Ollama chat messages.
 *
 * Stored reasoning, text and tool-call JSON is reused only when the assistant message
 * comes from the same origin. `ToolResults` expands into one `"tool"` message per result.
 * Stored images join the message's `images` list, text files fold into the text.
 */
internal class OllamaChatConverter(
    private val context: ConversationStore,
    private val model: String,
    private val json: Json,
) {

    /**
     * The filtered list is produced first; flatMap then lets a ToolResults message expand into
     * several outputs, so the result can be longer than the input.
     */
    fun convert(origin: OriginChecker): List<OllamaChatMessage> =
        convertMessages(context.messages, origin, mediaPolicy)
            .flatMap { convertMessage(it, origin) }

    private fun convertMessage(
        message: AiMessage,
        origin: OriginChecker,
    ): List<OllamaChatMessage> = when (message) {
        is AiMessage.System -> listOf(OllamaChatMessage(role = "system", content = message.text))
        is AiMessage.User -> listOf(convertUser(message))
        is AiMessage.Assistant -> listOf(convertAssistant(message, origin))
        is AiMessage.ToolResults -> message.results.map(::convertToolResult)
    }

    /**
     * Text and media blocks stay in part order inside the content; stored images leave the content
     * for images, which is sent as null rather than an empty list.
     */
    private fun convertUser(user: AiMessage.User): OllamaChatMessage {
        val builder = OllamaMessageBuilder()
        for (part in user.parts) {
            when (part) {
                is Text -> builder.content.add(part.text)
                is Media -> builder.addMedia(part, MediaContext.USER_MESSAGE)
            }
        }
        return OllamaChatMessage(
            role = "user",
            content = builder.content.build(),
            images = builder.images.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Works like convertUser but tags the message with the tool's name, and unsupported media
     * raises with the TOOL_RESULT context.
     */
    private fun convertToolResult(result: ToolResult): OllamaChatMessage {
        val builder = OllamaMessageBuilder()
        for (part in result.content) {
            when (part) {
                is Text -> builder.content.add(part.text)
                is Media -> builder.addMedia(part, MediaContext.TOOL_RESULT)
            }
        }
        return OllamaChatMessage(
            role = "tool",
            content = builder.content.build(),
            images = builder.images.takeIf { it.isNotEmpty() },
            toolName = result.toolName,
        )
    }

    private fun convertAssistant(
        assistant: AiMessage.Assistant,
        origin: OriginChecker,
    ): OllamaChatMessage {
        // Stored provider JSON is reused only for messages from the same origin, and a message
        // with no parts never counts as one. Example: an answer from another origin sends its
        // plain text and rebuilt tool calls, and its reasoning is dropped.
        val sameOrigin = assistant.parts.isNotEmpty() && origin.isSameOrigin(assistant.origin)
        val builder = OllamaMessageBuilder()
        val thinking = StringBuilder()
        // add inside this block appends to the tool-call list, not to the builder, so calls keep
        // their order across parts.
        val toolCalls = buildList {
            for (part in assistant.parts) {
                when (part) {
                    is Reasoning -> if (sameOrigin) {
                        // Takes a string "thinking" field from the stored JSON, then the part's
                        // text, then nothing; several reasoning parts are appended with no
                        // separator, so "ab" and "cd" give "abcd".
                        thinking.append(
                            stringField(part.toJson(), "thinking") ?: part.text ?: "",
                        )
                    }
                    is Text -> if (sameOrigin) {
                        // Prefer the stored JSON's "content" field over the plain text.
                        builder.content.add(stringField(part.toJson(), "content") ?: part.text)
                    } else builder.content.add(part.text)
                    is ToolCall -> add(
                        if (sameOrigin) part.toJson() ?: defaultToolCall(part) else defaultToolCall(part),
                    )
                    is Media -> builder.addMedia(part, MediaContext.ASSISTANT_ANSWER)
                    // Opaque parts are dropped.
                    is Opaque -> Unit
                }
            }
        }
        // Empty thinking and an empty tool-call list become null, so a plain answer carries only
        // role, content and any images.
        return OllamaChatMessage(
            role = "assistant",
            content = builder.content.build(),
            images = builder.images.takeIf { it.isNotEmpty() },
            thinking = thinking.toString().takeIf { it.isNotEmpty() },
            toolCalls = toolCalls.takeIf { it.isNotEmpty() },
        )
    }

    /**
     * Builds {"function":{"name":..., "arguments":{...}}}. Example: "{\"q\":1}" gives {"q":1};
     * "[1]" parses but is not an object and "not json" fails, so both give {}.
     */
    private fun defaultToolCall(call: ToolCall): JsonObject {
        // ToolCall keeps its arguments as a string; re-parse them into a JSON object,
        // falling back to an empty one.
        val element = try {
            // Malformed text raises SerializationException, which extends IllegalArgumentException
            // and is caught below.
            json.parseToJsonElement(call.arguments)
        } catch (e: IllegalArgumentException) {
            null
        }
        val arguments = element as? JsonObject ?: JsonObject(emptyMap())
        return buildJsonObject {
            putJsonObject("function") {
                put("name", call.name)
                put("arguments", arguments)
            }
        }
    }

    /**
     * Null when obj is null, the key is missing, the value is an object or array, or it is JSON
     * null; a number comes back as its text, so 42 gives "42".
     */
    private fun stringField(obj: JsonObject?, key: String): String? =
        (obj?.get(key) as? JsonPrimitive)?.contentOrNull

    /**
     * Collects one Ollama message during conversion: text, URL references and folded text
     * files share [content]; stored images ride base64-encoded in [images].
     */
    private inner class OllamaMessageBuilder {
        val content = ContentJoiner()
        val images = mutableListOf<String>()

        /**
         * URLs are never fetched and only add a label block. Stored images are base64-encoded
         * whole, stored text is decoded as UTF-8 and folded into content, and any other kind
         * throws with the model, MIME type and context.
         */
        fun addMedia(media: Media, context: MediaContext) {
            when (val source = media.source) {
                is MediaSource.Url -> content.addBlock(
                    attachmentLabel(media.name, media.mimeType, source.url),
                )
                is MediaSource.Stored -> when (MediaKinds.kindOf(media.mimeType)) {
                    // this@OllamaChatConverter is needed because the context parameter shadows the
                    // store field.
                    MediaType.IMAGE -> images.add(
                        Base64.getEncoder().encodeToString(this@OllamaChatConverter.context.loadMedia(source)),
                    )
                    MediaType.TEXT -> content.addBlock(
                        attachmentBlock(
                            media.name,
                            media.mimeType,
                            this@OllamaChatConverter.context.loadMedia(source).decodeToString(),
                        ),
                    )
                    else -> throw UnsupportedCombinationException(model, media.mimeType, context)
                }
            }
        }
    }

    /**
     * Built once and shared by every converter instance.
     */
    private companion object {
        /** Media policy: images only. */
        val mediaPolicy = MediaCapabilities(setOf(MediaType.IMAGE), toolResultsTakeMedia = true)
    }
}
