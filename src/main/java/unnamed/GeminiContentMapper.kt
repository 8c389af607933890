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
import com.alravia.common_ai.conversation.message.UserPart
import com.alravia.common_ai.provider.impl.gemini.http.GeminiRequest
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.util.Base64

/**
 * Translates the provider-neutral conversation into Gemini's request contents.
 *
 * Media is rendered per context via [mediaToPart]/[collectResultMedia]:
 * - [MediaSource.Url] media go as `fileData` parts for text and the kinds in [inlineMimeTypes];
 *   any other kind becomes a text label.
 * - [MediaSource.Stored] text is sent as a `text` part carrying the file contents; other known
 *   kinds inline as base64 `inlineData`.
 * - A MIME the API cannot carry inside the given [MediaContext] throws
 *   [UnsupportedCombinationException].
 *
 * Tool-call arguments serialize as a `functionCall` part, and tool results join their text and
 * carry image/PDF attachments as `inlineData` parts inside the `functionResponse`.
 */
class GeminiContentMapper(
    private val providerName: String,
    private val mediaBytesReader: ConversationStore,
    private val originChecker: OriginChecker,
) {

    fun toContents(messages: List<AiMessage>): List<GeminiRequest.Content> =
        messages.map(::toContent)

    /**
     * A System message reaching this point is a caller error and throws IllegalStateException.
     */
    private fun toContent(message: AiMessage): GeminiRequest.Content = when (message) {
        is AiMessage.System ->
            error("a system message belongs in the request's systemInstruction field, not in the contents")
        is AiMessage.User -> GeminiRequest.Content(
            role = "user",
            parts = message.parts.map(::toUserPart),
        )
        is AiMessage.Assistant -> GeminiRequest.Content(
            role = "model",
            parts = assistantToContents(message),
        )
        is AiMessage.ToolResults -> GeminiRequest.Content(
            role = "user",
            parts = message.results.map(::toFunctionResponse),
        )
    }

    private fun toUserPart(part: UserPart): JsonObject = when (part) {
        is Text -> textPart(part.text)
        is Media -> mediaToPart(part, MediaContext.USER_MESSAGE)
    }

    /**
     * A URL becomes a `fileData` part when its kind can be passed by URI, else a text label;
     * stored text goes as a `text` part, other known kinds as `inlineData`.
     */
    private fun mediaToPart(media: Media, context: MediaContext): JsonObject {
        val kind = MediaKinds.kindOf(media.mimeType)
        return when (val source = media.source) {
            is MediaSource.Url -> when {
                // URL text is always announced as text/plain whatever its own MIME subtype, since
                // the text kind covers several MIME types.
                kind == MediaType.TEXT -> fileDataPart("text/plain", source.url)
                kind in inlineMimeTypes -> fileDataPart(media.mimeType, source.url)
                else -> textPart(attachmentLabel(media.name, media.mimeType, source.url))
            }
            is MediaSource.Stored -> when (kind) {
                // Stored media of an unrecognized kind cannot be labeled or inlined, so it fails
                // instead of being dropped silently.
                null -> throw UnsupportedCombinationException(providerName, media.mimeType, context)
                MediaType.TEXT -> textPart(toDataUri(media, source))
                else -> inlineDataPart(media.mimeType, source)
            }
        }
    }

    /**
     * A same-origin assistant turn goes back with each part's stored provider payload ([toJson]),
     * stored media bytes refreshed. Otherwise, or where a part has no payload, the
     * provider-neutral rendering is used.
     */
    private fun assistantToContents(assistant: AiMessage.Assistant): List<JsonObject> {
        val sameOrigin = originChecker.isSameOrigin(assistant.origin)
        return assistant.parts.mapNotNull { part ->
            val obj = part.toJson()
            // Parts whose payload is null fall back to the neutral rendering even for a
            // same-origin turn; a null from either branch drops the part.
            if (sameOrigin && obj != null) withInlineData(part, obj) else toAssistantPart(part)
        }
    }

    /** Swap a same-origin [Media] payload's [MediaSource.Stored] bytes in as fresh base64 `data`. */
    private fun withInlineData(part: AssistantPart, obj: JsonObject): JsonObject {
        // Only stored media payloads need their bytes refreshed; every other payload is replayed
        // unchanged.
        if (part !is Media) return obj
        val stored = part.source as? MediaSource.Stored ?: return obj
        // A payload without an inlineData object is returned as is rather than having one added.
        val inlineData = obj["inlineData"] as? JsonObject ?: return obj
        return obj.withEntry("inlineData", inlineData.withEntry("data", JsonPrimitive(base64Data(stored))))
    }

    /** Provider-neutral rendering of an assistant part, the fallback of [assistantToContents];
     *  [Reasoning] and [Opaque] parts are left out. */
    private fun toAssistantPart(part: AssistantPart): JsonObject? = when (part) {
        is Text -> if (part.text.isBlank()) null else textPart(part.text)
        is ToolCall -> functionCallToPart(part)
        is Media -> mediaToPart(part, MediaContext.ASSISTANT_ANSWER)
        is Reasoning -> null
        is Opaque -> null
    }

    private fun functionCallToPart(call: ToolCall): JsonObject = buildJsonObject {
        putJsonObject("functionCall") {
            put("name", call.name)
            put("args", toFunctionArgs(call))
            put("id", call.id)
        }
        // Each replayed call carries this fixed signature value because the provider-neutral call
        // has no stored thought signature of its own.
        put("thoughtSignature", "skip_thought_signature_validator")
    }

    private fun toFunctionArgs(call: ToolCall): JsonObject {
        // Arguments that are not a JSON object (a malformed string, an array or a bare value)
        // become an empty object, so a bad argument string never fails the request.
        parseJsonObject(call.arguments)?.let { return it }
        return JsonObject(emptyMap())
    }

    /**
     * Builds the `functionResponse` part: the provider-neutral fields identify the call
     * ([ToolResult.callId], [ToolResult.toolName]) and carry the structured result ([response]).
     *
     * Binary attachments have no slot inside `functionResponse.response`, so image/PDF ride as
     * separate `inlineData` parts on the `parts` field; text-like attachments join the response
     * text.
     */
    private fun toFunctionResponse(result: ToolResult): JsonObject {
        val parts = mutableListOf<JsonObject>()
        val joiner = ContentJoiner()
        for (part in result.content) {
            when (part) {
                is Text -> joiner.add(part.text)
                is Media -> collectResultMedia(part, joiner, parts)
            }
        }
        return buildJsonObject {
            putJsonObject("functionResponse") {
                put("id", result.callId)
                put("name", result.toolName)
                put("response", toResponseObject(result, joiner.build()))
                // The parts array is only written when there is an image or PDF attachment, so
                // text-only results carry no empty array.
                if (parts.isNotEmpty()) {
                    putJsonArray("parts") { parts.forEach(::add) }
                }
            }
        }
    }

    /**
     * Sorts a tool-result attachment by kind: URLs and stored text are appended to [joiner],
     * stored image/PDF join [parts] as `inlineData`, and anything else throws
     * [UnsupportedCombinationException].
     */
    private fun collectResultMedia(media: Media, joiner: ContentJoiner, parts: MutableList<JsonObject>) {
        val kind = MediaKinds.kindOf(media.mimeType)
        when (val source = media.source) {
            is MediaSource.Url -> joiner.addBlock(
                attachmentLabel(media.name, media.mimeType, source.url),
            )
            is MediaSource.Stored -> when (kind) {
                MediaType.TEXT -> joiner.addBlock(toDataUri(media, source))
                in functionResponseMimeTypes -> parts.add(inlineDataPart(media.mimeType, source))
                else -> throw UnsupportedCombinationException(providerName, media.mimeType, MediaContext.TOOL_RESULT)
            }
        }
    }

    /**
     * Renders the result for the `response` object. A single text that parses as a JSON object is
     * sent structurally, otherwise the joined text [s]. A tool failure ([ToolResult.isError]) wraps
     * either under `error`; else plain text goes under `output`.
     */
    private fun toResponseObject(result: ToolResult, s: String): JsonObject {
        // Structured output is only recognized when the result is exactly one text part; for
        // example, two text parts, or one text part plus an image, always fall back to the joined
        // string.
        val text = result.content.singleOrNull() as? Text
        val obj = text?.let { parseJsonObject(it.text) }
        if (result.isError) {
            return buildJsonObject {
                // An error result always wraps under "error", either the parsed object or the
                // joined text, so a failure is never mistaken for output.
                put("error", obj ?: JsonPrimitive(s))
            }
        }
        // A successful single JSON object is sent as the response itself, with no "output"
        // wrapper.
        return obj ?: buildJsonObject {
            put("output", s)
        }
    }

    private fun parseJsonObject(s: String): JsonObject? =
        try {
            // A valid JSON value that is not an object, such as a number or array, also yields
            // null here.
            json.parseToJsonElement(s) as? JsonObject
        } catch (_: SerializationException) {
            null
        }

    /**
     * The stored bytes are decoded as UTF-8; bytes that are not valid UTF-8 become replacement
     * characters instead of throwing.
     */
    private fun toDataUri(media: Media, stored: MediaSource.Stored): String =
        attachmentBlock(media.name, media.mimeType, mediaBytesReader.loadMedia(stored).decodeToString())

    private fun inlineDataPart(mimeType: String, stored: MediaSource.Stored): JsonObject = buildJsonObject {
        putJsonObject("inlineData") {
            put("mimeType", mimeType)
            put("data", base64Data(stored))
        }
    }

    private fun fileDataPart(mimeType: String, fileUri: String): JsonObject = buildJsonObject {
        putJsonObject("fileData") {
            put("mimeType", mimeType)
            put("fileUri", fileUri)
        }
    }

    private fun textPart(text: String): JsonObject = buildJsonObject { put("text", text) }

    /**
     * The bytes are read again on every call, so each rendering of a part loads the media anew.
     */
    private fun base64Data(stored: MediaSource.Stored): String =
        Base64.getEncoder().encodeToString(mediaBytesReader.loadMedia(stored))

    companion object {
        // Kinds whose URL attachments are passed as `fileData` with their own MIME type.
        private val inlineMimeTypes: Set<MediaType> =
            setOf(MediaType.IMAGE, MediaType.PDF, MediaType.VIDEO)

        // Kinds a tool result may carry as `inlineData` in `functionResponse.parts`; other stored
        // non-text media fail.
        private val functionResponseMimeTypes: Set<MediaType> =
            setOf(MediaType.IMAGE, MediaType.PDF)

        // The default configuration is strict, so lenient JSON such as unquoted keys does not
        // parse and is sent as plain text.
        private val json: Json = Json.Default
    }
}
