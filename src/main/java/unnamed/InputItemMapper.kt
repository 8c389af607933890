/*
 * Turns each canonical message into one or more JSON input items. System and user messages each
 * become one message item, and each tool result becomes its own function_call_output item.
 * Assistant messages are replayed from their parts' own JSON when the origin checker accepts their
 * origin; otherwise they are rebuilt as assistant text plus function calls. Stored media bytes are
 * embedded as base64 data URLs and URL media is sent by reference. Media kinds that have no
 * encoding raise UnsupportedCombinationException, except that URL audio, video or an unknown kind
 * falls back to a text label.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.MediaSource
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.conversation.message.ToolResultPart
import com.alravia.common_ai.conversation.message.UserPart
import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Maps the canonical [AiMessage] history to Responses input items; stored media
 * ([MediaSource.Stored]) is loaded from the [ConversationStore] and inlined as data URLs.
 */
internal class InputItemMapper(
    private val conversation: ConversationStore,
    private val originChecker: OriginChecker,
    private val modelId: String,
) {
    fun toInputItems(message: AiMessage): List<JsonObject> = when (message) {
        is AiMessage.System -> listOf(
            InputItems.message("system", listOf(InputItems.inputText(message.text))),
        )

        is AiMessage.User -> listOf(
            InputItems.message("user", message.parts.map(::userPartToJson)),
        )

        is AiMessage.Assistant -> {
            // Only turns the origin checker accepts keep their native items; every other assistant
            // turn loses reasoning and opaque parts.
            if (originChecker.isSameOrigin(message.origin)) {
                assistantPartsToItems(message.parts)
            } else {
                assistantTextAndToolItems(message.parts)
            }
        }

        is AiMessage.ToolResults -> message.results.map(::toFunctionCallOutput)
    }

    /** Same-origin replay passes through the model's own output items — images re-inlined. */
    private fun assistantPartsToItems(parts: List<AssistantPart>): List<JsonObject> =
        parts.flatMap { part ->
            val json = part.toJson()
                ?: return@flatMap assistantTextAndToolItems(listOf(part))
            listOf(inlineImageResult(part, json))
        }

    /** Stored image-generation results are put back inline as base64 in the item's "result" field. */
    private fun inlineImageResult(part: AssistantPart, json: JsonObject): JsonObject {
        // Every part that is not Media, or whose item type differs, is returned unchanged.
        if (part !is Media || json.getStringOrNull("type") != "image_generation_call") return json
        // URL-backed images are left as they are; only stored bytes are re-inlined.
        val payload = part.source as? MediaSource.Stored ?: return json
        val result = Base64.getEncoder().encodeToString(conversation.loadMedia(payload))
        // Adding the pair replaces any "result" value already present in the JSON.
        return JsonObject(json + ("result" to JsonPrimitive(result)))
    }

    /**
     * Replays an assistant turn as a message with its non-blank text plus function calls;
     * reasoning and opaque parts are dropped and media parts are rejected.
     */
    private fun assistantTextAndToolItems(parts: List<AssistantPart>): List<JsonObject> {
        val textItems = parts.filterIsInstance<Text>()
            .filter { it.text.isNotBlank() }
            .map { InputItems.outputText(it.text) }
        // Blank-only text produces no message item, so a turn with blank text and no tool calls
        // maps to an empty list.
        val textPart = if (textItems.isNotEmpty()) listOf(InputItems.message("assistant", textItems)) else emptyList()
        val toolParts = parts.mapNotNull { part ->
            when (part) {
                is ToolCall -> toFunctionCall(part)
                is Media -> throw UnsupportedCombinationException(modelId, part.mimeType, MediaContext.ASSISTANT_ANSWER)
                is Text, is Reasoning, is Opaque -> null
            }
        }
        // The text message always comes before the function calls, whatever order the parts had
        // originally.
        return textPart + toolParts
    }

    private fun toFunctionCall(call: ToolCall): JsonObject = buildJsonObject {
        put("type", "function_call")
        put("call_id", call.id)
        put("name", call.name)
        put("arguments", call.arguments)
    }

    private fun toFunctionCallOutput(result: ToolResult): JsonObject = buildJsonObject {
        put("type", "function_call_output")
        put("call_id", result.callId)
        // Each tool result part is mapped with the TOOL_RESULT context, so an unsupported media
        // error names the tool result rather than the user message.
        put("output", JsonArray(result.content.map(::toolResultPartToJson)))
    }

    private fun userPartToJson(part: UserPart): JsonObject = when (part) {
        is Text -> InputItems.inputText(part.text)
        is Media -> mediaToJson(part, MediaContext.USER_MESSAGE)
    }

    private fun toolResultPartToJson(part: ToolResultPart): JsonObject = when (part) {
        is Text -> InputItems.inputText(part.text)
        is Media -> mediaToJson(part, MediaContext.TOOL_RESULT)
    }

    private fun mediaToJson(media: Media, context: MediaContext): JsonObject = when (val payload = media.source) {
        is MediaSource.Stored -> storedMediaToJson(media, payload, MediaKinds.kindOf(media.mimeType), context)
        // URL sources are passed on by reference.
        is MediaSource.Url -> urlMediaToJson(media, payload.url, MediaKinds.kindOf(media.mimeType))
    }

    private fun storedMediaToJson(
        media: Media,
        payload: MediaSource.Stored,
        kind: MediaType?,
        context: MediaContext,
    ): JsonObject = when (kind) {
        // Bytes are read from the store again on every mapping call; nothing is cached here.
        MediaType.IMAGE -> InputItems.inputImage(
            toDataUrl(media.mimeType, conversation.loadMedia(payload)),
        )
        MediaType.PDF -> InputItems.inputFile(
            filename = FileMimeTypes.ensureFileExtension(media.name, media.mimeType),
            fileData = toDataUrl(media.mimeType, conversation.loadMedia(payload)),
        )
        // The data URL always says text/plain, while the filename extension is still derived from
        // the original mime type.
        MediaType.TEXT -> InputItems.inputFile(
            filename = FileMimeTypes.ensureFileExtension(media.name, media.mimeType),
            fileData = toDataUrl("text/plain", conversation.loadMedia(payload)),
        )
        // Stored audio, video and unknown kinds cannot be sent, so mapping fails with the model
        // id, mime type and context.
        MediaType.AUDIO, MediaType.VIDEO, null -> throw UnsupportedCombinationException(
            modelId, media.mimeType, context,
        )
    }

    private fun urlMediaToJson(media: Media, url: String, kind: MediaType?): JsonObject = when (kind) {
        MediaType.IMAGE -> InputItems.inputImage(url)
        // URL files are sent with file_url only and carry no filename.
        MediaType.PDF, MediaType.TEXT -> buildJsonObject {
            put("type", "input_file")
            put("file_url", url)
        }
        // Unlike the stored case, these kinds do not throw; the model gets a text label built from
        // the name, mime type and URL.
        MediaType.AUDIO, MediaType.VIDEO, null -> InputItems.inputText(
            attachmentLabel(media.name, media.mimeType, url),
        )
    }
}
