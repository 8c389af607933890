package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.MediaSource
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.conversation.message.UserPart
import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Converts the conversation into a Chat Completions style `messages` list.
 */
class OpenAiMessageConverter(
    private val providerName: String,
    private val conversationSource: ConversationStore,
    private val originChecker: OriginChecker,
) {

    /** Builds the messages with no media capabilities. */
    fun buildMessages(): List<JsonObject> =
        convertMessages(conversationSource.messages, originChecker, defaultOptions)
            .flatMap { convertMessage(it) }

    private fun convertMessage(message: AiMessage): List<JsonObject> =
        when (message) {
            is AiMessage.System -> listOf(buildJsonObject {
                put("role", "system")
                put("content", message.text)
            })

            is AiMessage.User -> listOf(convertUserMessage(message))

            is AiMessage.Assistant ->
                listOf(
                    if (originChecker.isSameOrigin(message.origin)) convertAssistantMessage(message)
                    else convertPlainAssistant(message)
                )

            is AiMessage.ToolResults -> message.results.map { convertToolResult(it) }
        }

    /**
     * The content shape depends on the converted parts. If every part is a text part, the content
     * is one joined string. Otherwise it is an array with empty text parts dropped. For example,
     * [Text "hi", stored image] gives an array of a text part and an image_url part. [Text "hi",
     * URL audio] gives a plain string, because URL audio is converted to a text part.
     */
    private fun convertUserMessage(user: AiMessage.User): JsonObject {
        val parts = user.parts.map { convertUserPart(it) }
        val content: JsonElement =
            if (parts.all { it.isTextPart() })
                JsonPrimitive(joinUserParts(user.parts, parts))
            else
                JsonArray(parts.filter { !(it.isTextPart() && it.textOf().isEmpty()) })
        return buildJsonObject {
            put("role", "user")
            put("content", content)
        }
    }

    /**
     * Each original part is zipped with its converted JSON at the same index, so both lists must
     * keep the same order. Text goes through add and Media through addBlock. This is only reached
     * when every JSON is a text part, so textOf cannot miss its "text" key.
     */
    private fun joinUserParts(parts: List<UserPart>, jsons: List<JsonObject>): String {
        val joiner = ContentJoiner()
        parts.zip(jsons).forEach { (part, json) ->
            when (part) {
                is Text -> joiner.add(json.textOf())
                is Media -> joiner.addBlock(json.textOf())
            }
        }
        return joiner.build()
    }

    private fun convertUserPart(part: UserPart): JsonObject =
        when (part) {
            is Text -> buildTextPart(part.text)
            is Media -> convertMedia(part)
        }

    /**
     * The kind comes from the MIME type. An unrecognised type has no kind and throws
     * UnsupportedCombinationException in the USER_MESSAGE context before any JSON is built.
     */
    private fun convertMedia(media: Media): JsonObject =
        when (MediaKinds.kindOf(media.mimeType) ?: throw UnsupportedCombinationException(
            providerName,
            media.mimeType,
            MediaContext.USER_MESSAGE
        )) {
            MediaType.IMAGE -> buildJsonObject {
                put("type", "image_url")
                putJsonObject("image_url") { putImageUrl(media) }
            }

            // PDF keeps its own MIME type in the data URL, while TEXT below is relabelled.
            MediaType.PDF -> buildFilePart(media, media.mimeType)

            // text media is sent as a file part tagged `text/plain`
            MediaType.TEXT -> buildFilePart(media, "text/plain")

            // Audio is the one kind whose output depends on the source: stored bytes become
            // input_audio and a URL becomes text.
            MediaType.AUDIO -> buildAudioPart(media)

            MediaType.VIDEO -> buildJsonObject {
                put("type", "video_url")
                putJsonObject("video_url") { putVideoUrl(media) }
            }
        }

    /**
     * The mime argument only affects file_data. The filename extension is still derived from the
     * media's own mimeType, so relabelled text keeps its original extension logic.
     */
    private fun buildFilePart(media: Media, mime: String): JsonObject =
        buildJsonObject {
            put("type", "file")
            putJsonObject("file") { putFileData(media, mime) }
        }

    private fun buildAudioPart(media: Media): JsonObject =
        when (val source = media.source) {
            is MediaSource.Stored -> buildJsonObject {
                put("type", "input_audio")
                putJsonObject("input_audio") { putAudioData(source, media) }
            }

            // a URL reference becomes a text part instead of `input_audio`
            is MediaSource.Url ->
                buildTextPart(attachmentLabel(media.name, media.mimeType, source.url))
        }

    /**
     * The normalized MIME type is looked up in mimeExtensions first. Otherwise the format is the
     * subtype after '/' with a leading "x-" removed. For example, "audio/x-wav" gives "wav" from
     * the table, while an unlisted value "audio/x-foo" gives "x-foo" and then "foo".
     */
    private fun mimeToFormat(mime: String): String {
        val normalized = MediaKinds.baseMimeType(mime)
        return mimeExtensions[normalized] ?: normalized.substringAfter('/').removePrefix("x-")
    }

    /**
     * Stored media is loaded through the store and encoded as a data URL with the given mime. URL
     * sources are returned unchanged, so mime has no effect on them.
     */
    private fun mediaDataUrl(media: Media, mime: String): String =
        when (val source = media.source) {
            is MediaSource.Stored -> toDataUrl(mime, conversationSource.loadMedia(source))
            is MediaSource.Url -> source.url
        }

    /**
     * Used only when the origin checker accepts the message's origin, so stored raw JSON can be
     * replayed. A LinkedHashMap keeps "role" first and preserves insertion order. Because
     * reasoning and opaque maps are merged with putAll, a later part overwrites any key an earlier
     * part set. Text uses the stored "content" primitive when present, and tool calls use their
     * stored JSON when present.
     */
    private fun convertAssistantMessage(assistant: AiMessage.Assistant): JsonObject {
        val fields = linkedMapOf<String, JsonElement>("role" to JsonPrimitive("assistant"))
        val text = StringBuilder()
        val toolCalls = mutableListOf<JsonObject>()
        assistant.parts.forEach { part ->
            when (part) {
                // stored raw fields are replayed as is; otherwise the reasoning text goes to `reasoning_content`
                is Reasoning -> fields.putAll(part.toJson() ?: reasoningFields(part))
                is Opaque -> fields.putAll(part.toJson())
                // any assistant Text goes to the shared `content`
                is Text -> text.append(part.toJson()?.contentOf() ?: part.text)
                is ToolCall -> toolCalls += part.toJson() ?: convertToolCall(part)

                is Media -> throw UnsupportedCombinationException(
                    providerName,
                    part.mimeType,
                    MediaContext.ASSISTANT_ANSWER
                )
            }
        }
        // Content is written unless there are tool calls and no text. A tool-call-only message
        // therefore omits content, and a message with neither gets "". When this runs, it replaces
        // any "content" key merged from a Reasoning or Opaque map.
        if (text.isNotEmpty() || toolCalls.isEmpty()) fields["content"] = JsonPrimitive(text.toString())
        if (toolCalls.isNotEmpty()) fields["tool_calls"] = JsonArray(toolCalls)
        return JsonObject(fields)
    }

    /**
     * A null reasoning text yields an empty map, so no reasoning_content key is added at all.
     */
    private fun reasoningFields(reasoning: Reasoning): Map<String, JsonElement> =
        reasoning.text?.let { mapOf("reasoning_content" to JsonPrimitive(it)) } ?: emptyMap()

    /**
     * For messages from another origin, only text and tool calls survive. Tool calls are always
     * rebuilt from id, name and arguments rather than from stored JSON.
     */
    private fun convertPlainAssistant(assistant: AiMessage.Assistant): JsonObject {
        val text = StringBuilder()
        val toolCalls = mutableListOf<JsonObject>()
        assistant.parts.forEach { part ->
            when (part) {
                is Text -> text.append(part.text)
                is ToolCall -> toolCalls += convertToolCall(part)
                // reasoning and opaque parts from another origin are dropped
                is Reasoning, is Opaque -> Unit

                is Media -> throw UnsupportedCombinationException(
                    providerName,
                    part.mimeType,
                    MediaContext.ASSISTANT_ANSWER
                )
            }
        }
        return buildJsonObject {
            put("role", "assistant")
            // Same rule as the same-origin path: content is omitted only when tool calls exist and
            // the text is empty.
            if (text.isNotEmpty() || toolCalls.isEmpty()) put("content", text.toString())
            if (toolCalls.isNotEmpty()) put("tool_calls", JsonArray(toolCalls))
        }
    }

    /**
     * Builds the function-style tool call entry from the call's id, name and arguments.
     */
    private fun convertToolCall(call: ToolCall): JsonObject =
        buildJsonObject {
            put("id", call.id)
            put("type", "function")
            putJsonObject("function") { putToolFunction(call) }
        }

    /**
     * Each ToolResult becomes its own "tool" message keyed by callId. Its content is always a
     * single string: text parts are added directly and media is rendered to text by
     * toolResultMedia.
     */
    private fun convertToolResult(result: ToolResult): JsonObject {
        val joiner = ContentJoiner()
        result.content.forEach { part ->
            when (part) {
                is Text -> joiner.add(part.text)
                is Media -> joiner.addBlock(toolResultMedia(part))
            }
        }
        return buildJsonObject {
            put("role", "tool")
            put("tool_call_id", result.callId)
            put("content", joiner.build())
        }
    }

    // a tool's URL media carries a reference; a tool's stored media is inlined, but only as text
    private fun toolResultMedia(media: Media): String =
        when (val source = media.source) {
            is MediaSource.Url -> attachmentLabel(media.name, media.mimeType, source.url)
            is MediaSource.Stored -> {
                // Only textual MIME types pass this check. Any other stored media throws in the
                // TOOL_RESULT context.
                if (!MediaKinds.isTextual(media.mimeType)) throw UnsupportedCombinationException(
                    providerName,
                    media.mimeType,
                    MediaContext.TOOL_RESULT
                )
                // decodeToString reads the loaded bytes as UTF-8 before they are wrapped in an
                // attachment block.
                attachmentBlock(
                    media.name,
                    media.mimeType,
                    conversationSource.loadMedia(source).decodeToString()
                )
            }
        }

    private fun buildTextPart(text: String): JsonObject =
        buildJsonObject {
            put("type", "text")
            put("text", text)
        }

    /**
     * Compares the whole "type" value with the primitive "text". A missing key gives null and so
     * returns false.
     */
    private fun JsonObject.isTextPart(): Boolean = this["type"] == JsonPrimitive("text")
    /**
     * getValue throws if "text" is absent, so callers only use this on objects known to be text
     * parts.
     */
    private fun JsonObject.textOf(): String = getValue("text").jsonPrimitive.content
    /**
     * Returns null when "content" is missing, is not a primitive, or is JSON null. In those cases
     * the caller falls back to the part's own text.
     */
    private fun JsonObject.contentOf(): String? = (this["content"] as? JsonPrimitive)?.contentOrNull

    companion object {

        /**
         * No media kinds are declared for assistant messages and tool results take none. This is the capability set buildMessages
         * passes to convertMessages.
         */
        private val defaultOptions = MediaCapabilities(assistantKinds = emptySet(), toolResultsTakeMedia = false)

        /** Explicit MIME -> `input_audio.format` mappings; everything else is derived. */
        private val mimeExtensions = mapOf(
            "audio/wav" to "wav",
            "audio/x-wav" to "wav",
            "audio/wave" to "wav",
            "audio/vnd.wave" to "wav",
            "audio/mpeg" to "mp3",
            "audio/mp3" to "mp3",
            "audio/aiff" to "aiff",
            "audio/x-aiff" to "aiff",
            "audio/aac" to "aac",
            "audio/ogg" to "ogg",
            "audio/flac" to "flac",
            "audio/x-flac" to "flac",
            "audio/m4a" to "m4a",
            "audio/x-m4a" to "m4a",
            "audio/mp4" to "m4a",
            "audio/l16" to "pcm16",
            "audio/l24" to "pcm24",
        )
    }

    /**
     * Images use the media's own MIME type in the data URL.
     */
    private fun JsonObjectBuilder.putImageUrl(media: Media) {
        put("url", mediaDataUrl(media, media.mimeType))
    }

    /**
     * Video is handled like images, under a video_url key.
     */
    private fun JsonObjectBuilder.putVideoUrl(media: Media) {
        put("url", mediaDataUrl(media, media.mimeType))
    }

    /**
     * file_data is a data URL for stored media or the plain URL otherwise. The filename comes from
     * FileMimeTypes.ensureFileExtension using the original mimeType.
     */
    private fun JsonObjectBuilder.putFileData(media: Media, mime: String) {
        put("file_data", mediaDataUrl(media, mime))
        put("filename", FileMimeTypes.ensureFileExtension(media.name, media.mimeType))
    }

    /**
     * Unlike the other kinds, audio data is bare Base64 of the loaded bytes rather than a data
     * URL, with the format given separately.
     */
    private fun JsonObjectBuilder.putAudioData(source: MediaSource.Stored, media: Media) {
        put("data", Base64.getEncoder().encodeToString(conversationSource.loadMedia(source)))
        put("format", mimeToFormat(media.mimeType))
    }

    private fun JsonObjectBuilder.putToolFunction(call: ToolCall) {
        put("name", call.name)
        put("arguments", call.arguments)
    }
}
