/*
 * Turns the conversation's messages into Mistral chat messages. toMessages runs them through
 * convertMessages with the Mistral media policy, then maps each one, and a tool-results message
 * yields one Mistral message per result. User and tool content becomes MistralContent items, which
 * toContentJson joins into one string when all are text or into an array of payloads otherwise.
 * Assistant messages from the same origin replay their stored JSON, while foreign ones are rebuilt
 * from fields. Stored media is loaded through the conversation store and inlined, and URL media is
 * referenced.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.MediaSource.Stored
import com.alravia.common_ai.conversation.message.MediaSource.Url
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.conversation.message.UserPart
import com.alravia.common_ai.provider.impl.mistral.http.MistralRequest.MistralMessage
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import unnamed.MistralContents.shortenToolCallId
import unnamed.MistralContents.toContentJson
import java.util.Base64

/**
 * Converts the conversation's messages into Mistral chat messages.
 */
class MistralMessageConverter(
    private val modelName: String,
    private val conversation: ConversationStore,
    private val origin: OriginChecker,
) {
    /** Ordered Mistral messages for this conversation. */
    fun toMessages(): List<MistralMessage> =
        convertMessages(conversation.messages, origin, MistralContents.mediaPolicy)
            .flatMap(::convertMessage)

    /**
     * Only tool results can yield several messages, and flatMap in toMessages keeps them in order.
     */
    private fun convertMessage(message: AiMessage): List<MistralMessage> = when (message) {
        is AiMessage.System -> listOf(MistralMessage(role = "system", content = JsonPrimitive(message.text)))
        is AiMessage.User -> listOf(
            MistralMessage(
                role = "user",
                content = message.parts.map(::convertUserPart).toContentJson(),
            ),
        )

        is AiMessage.Assistant -> listOf(
            if (origin.isSameOrigin(message.origin)) convertAssistantMessage(message)
            else convertForeignAssistant(message),
        )

        is AiMessage.ToolResults -> message.results.map(::convertToolResult)
    }

    private fun convertUserPart(part: UserPart): MistralContent = when (part) {
        is Text -> part.convertText()
        is Media -> convertUserMedia(part)
    }

    /**
     * Routes by the kind resolved from the MIME type. Any media part makes the whole user content
     * an array rather than a joined string.
     */
    private fun convertUserMedia(media: Media): MistralContent = when (MediaKinds.kindOf(media.mimeType)) {
        // Unrecognised kinds and video cannot be sent as media, so they survive only as a text
        // label when the source is a URL; a stored file of such a kind throws.
        null,
        MediaType.VIDEO,
        -> media.urlMediaOrFail(MediaContext.USER_MESSAGE)

        MediaType.IMAGE -> MistralContent(imageUrlPart(media), false)
        MediaType.PDF,
        MediaType.TEXT,
        -> MistralContent(documentUrlPart(media), false)

        MediaType.AUDIO -> MistralContent(audioPart(media), false)
    }

    /**
     * Every part is replayed from its own JSON when it has one. Reasoning without JSON is dropped,
     * while text and tool calls fall back to freshly built objects. Tool-call ids are shortened in
     * both branches so they match the tool_call_id written for the results.
     */
    private fun convertAssistantMessage(assistant: AiMessage.Assistant): MistralMessage {
        val contents = mutableListOf<JsonObject>()
        val toolCalls = mutableListOf<JsonObject>()

        for (part in assistant.parts) {
            when (part) {
                is Reasoning -> part.toJson()?.let(contents::add)
                is Text -> contents += part.toJson() ?: MistralContents.textPart(part.text)
                is ToolCall -> toolCalls += part.toJson()?.shortenToolCallId()
                    ?: part.toToolCallPart()

                is Media -> contents += assistantMediaObject(part)
                is Opaque -> contents += part.toJson()
            }
        }

        // Unlike the foreign path, content here is always an array of objects, never a joined
        // string, and it is omitted when no non-tool part was produced.
        val content = if (contents.isEmpty()) null else JsonArray(contents)
        return MistralMessage(
            role = "assistant",
            content = content,
            tool_calls = toolCalls.ifEmpty { null },
        )
    }

    /**
     * Messages from another origin drop reasoning and opaque parts and rebuild
     * tool calls from their fields instead of replaying the raw JSON.
     */
    private fun convertForeignAssistant(assistant: AiMessage.Assistant): MistralMessage {
        val contents = mutableListOf<MistralContent>()
        val toolCalls = mutableListOf<JsonObject>()

        for (part in assistant.parts) {
            when (part) {
                is Text -> contents += MistralContent(MistralContents.textPart(part.text), false)
                is ToolCall -> toolCalls += part.toToolCallPart()
                is Media -> contents += MistralContent(assistantMediaObject(part), false)
                is Reasoning, is Opaque -> Unit
            }
        }

        // Content is dropped only for a pure tool-call message; a message with neither content nor
        // tool calls still sends whatever toContentJson yields for an empty list.
        return MistralMessage(
            role = "assistant",
            content = if (contents.isEmpty() && toolCalls.isNotEmpty()) null else contents.toContentJson(),
            tool_calls = toolCalls.ifEmpty { null },
        )
    }

    private fun convertToolResult(result: ToolResult): MistralMessage {
        val parts = result.content.map { part ->
            when (part) {
                is Text -> part.convertText()
                is Media -> part.convertToolResultMedia()
            }
        }

        // Both this id and the call's id pass through ToolCallIds.shortId. An id such as abc123XYZ
        // stays as it is, and a longer one such as call_abc123 hashes to the same nine hex digits
        // on both sides.
        return MistralMessage(
            role = "tool",
            content = parts.toContentJson(),
            tool_call_id = ToolCallIds.shortId(result.callId),
            name = result.toolName,
        )
    }

    private fun Text.convertText(): MistralContent = MistralContent(
        payload = MistralContents.textPart(text),
        attachmentLabel = false,
    )

    private fun Media.convertToolResultMedia(): MistralContent = when (MediaKinds.kindOf(mimeType)) {
        null,
        MediaType.VIDEO,
        -> urlMediaOrFail(MediaContext.TOOL_RESULT)

        MediaType.IMAGE -> MistralContent(imageUrlPart(this), false)
        MediaType.PDF -> MistralContent(documentUrlPart(this), false)

        // Stored text is inlined as an attachment block; a URL becomes a label.
        MediaType.TEXT -> when (val source = source) {
            is Stored -> {
                // The stored bytes are decoded as UTF-8 and wrapped by attachmentBlock. Marking
                // the item as an attachment label makes the joiner add it with addBlock rather
                // than add.
                val text = conversation.loadMedia(source).decodeToString()
                MistralContent(
                    payload = MistralContents.textPart(attachmentBlock(name, mimeType, text)),
                    attachmentLabel = true,
                )
            }

            is Url -> urlMediaOrFail(MediaContext.TOOL_RESULT)
        }

        MediaType.AUDIO -> MistralContent(audioPart(this), false)
    }

    private fun imageUrlPart(media: Media): JsonObject = buildJsonObject {
        put("type", "image_url")
        put("image_url", media.mediaUrl(media.mimeType))
    }

    /**
     * Media whose kind resolves to text is labelled as `text/plain`; other
     * documents keep their own MIME type.
     */
    private fun documentUrlPart(media: Media): JsonObject {
        // The data URL uses text/plain for any text kind, such as a Markdown file, while
        // document_name is derived from the original MIME type.
        val documentMimeType = if (MediaKinds.kindOf(media.mimeType) == MediaType.TEXT) "text/plain" else media.mimeType
        return buildJsonObject {
            put("type", "document_url")
            put("document_url", media.mediaUrl(documentMimeType))
            put("document_name", FileMimeTypes.ensureFileExtension(media.name, media.mimeType))
        }
    }

    private fun audioPart(media: Media): JsonObject = buildJsonObject {
        put("type", "input_audio")
        // Stored audio is sent as bare Base64 of the loaded bytes, without a data URL prefix; a
        // URL source is passed unchanged.
        put(
            "input_audio",
            when (val source = media.source) {
                is Stored -> Base64.getEncoder().encodeToString(conversation.loadMedia(source))
                is Url -> source.url
            },
        )
    }

    /**
     * Stored media becomes a data URL in the given MIME type; a URL source ignores mimeType and is
     * sent unchanged.
     */
    private fun Media.mediaUrl(mimeType: String): String = when (val source = source) {
        is Stored -> toDataUrl(mimeType, conversation.loadMedia(source))
        is Url -> source.url
    }

    /**
     * Media reachable by URL becomes a text label naming the attachment;
     * media without a URL fails with [UnsupportedCombinationException].
     */
    private fun Media.urlMediaOrFail(context: MediaContext): MistralContent {
        // Only URL sources can be labelled. Stored media of an unsupported kind throws with the
        // model name, MIME type and context.
        val source = source as? Url
            ?: throw UnsupportedCombinationException(modelName, mimeType, context)

        return MistralContent(
            payload = MistralContents.textPart(
                attachmentLabel(name, mimeType, source.url),
            ),
            attachmentLabel = true,
        )
    }

    /**
     * Only image and audio are accepted in assistant parts, matching the assistant kinds in the
     * Mistral media policy. Any other kind, including unknown ones, throws.
     */
    private fun assistantMediaObject(media: Media): JsonObject = when (MediaKinds.kindOf(media.mimeType)) {
        MediaType.IMAGE -> imageUrlPart(media)
        MediaType.AUDIO -> audioPart(media)
        else -> throw UnsupportedCombinationException(
            subject = modelName,
            feature = media.mimeType,
            kind = MediaContext.ASSISTANT_ANSWER,
        )
    }

    private fun ToolCall.toToolCallPart(): JsonObject = buildJsonObject {
        put("id", ToolCallIds.shortId(id))
        put("type", "function")
        put(
            "function",
            buildJsonObject {
                put("name", name)
                put("arguments", arguments)
            },
        )
    }
}
