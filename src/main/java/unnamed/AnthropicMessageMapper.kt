/*
 * Turns provider-neutral AiMessage values into the Anthropic message list. mapMessages walks the
 * output of convertMessages, emits one user or assistant message per entry, and hands each part to
 * the private mappers, which build JSON content blocks. For media, mapBinarySource picks one of
 * four forms from the source and the kind: a URL reference, inline base64, an inline text document
 * or a text link. Stored bytes are read through config.loadMedia. A system message throws
 * IllegalStateException, and media that cannot be sent throws UnsupportedCombinationException
 * naming providerName.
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
import com.alravia.common_ai.provider.impl.anthropic.http.AnthropicMessage
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Base64

/**
 * Maps provider-neutral messages onto Anthropic message content.
 */
class AnthropicMessageMapper(
    private val providerName: String,
    private val config: ConversationStore,
) {

    fun mapMessages(list: List<AiMessage>, originChecker: OriginChecker): List<AnthropicMessage> {
        val result = mutableListOf<AnthropicMessage>()
        // Remembers the previous converted message so a user message can merge into the
        // tool-result message before it.
        var lastSource: AiMessage? = null

        convertMessages(list, originChecker, noFilter).forEach { message ->
            when (message) {
                is AiMessage.User -> {
                    val content = message.parts.map { it.mapUserPart() }
                    // User content right after tool results joins that same user message.
                    if (lastSource is AiMessage.ToolResults) {
                        // result.last() always exists here, because the preceding ToolResults
                        // branch has just appended a message. For example, two tool results
                        // followed by one text part become a single user message with three
                        // blocks.
                        val last = result.last()
                        result[result.lastIndex] = last.copy(content = last.content + content)
                    } else
                        result += AnthropicMessage("user", content)
                }
                is AiMessage.Assistant -> result += AnthropicMessage("assistant", message.mapAssistantParts(originChecker))
                is AiMessage.ToolResults -> result += AnthropicMessage("user", message.results.map { it.mapToolResult() })
                is AiMessage.System ->
                    throw IllegalStateException("a system message belongs in the request's system field, not in the message list")
            }
            // Updated after each branch. A System message throws before this line runs.
            lastSource = message
        }
        return result
    }

    private fun AiMessage.Assistant.mapAssistantParts(originChecker: OriginChecker): List<JsonObject> {
        // Same-origin messages reuse each part's raw provider JSON where present;
        // otherwise every part is mapped afresh.
        if (!originChecker.isSameOrigin(origin))
            // Parts that map to null are dropped: blank text, reasoning and opaque parts.
            return parts.mapNotNull { it.mapAssistantPart() }
        // toJson is tried first, so a reasoning or opaque part survives only here, and only when
        // toJson returns a value.
        return parts.mapNotNull { it.toJson() ?: it.mapAssistantPart() }
    }

    private fun AssistantPart.mapAssistantPart(): JsonObject? = when (this) {
        is Text -> if (text.isBlank()) null else text.mapTextBlock()
        is ToolCall -> buildJsonObject {
            put("type", "tool_use")
            put("id", id)
            put("name", name)
            // arguments goes through blankToBraces before parsing. parseToJsonElement throws if
            // the text is not valid JSON.
            put("input", Json.parseToJsonElement(arguments.blankToBraces()))
        }
        // Reasoning and opaque parts have no projection of their own.
        is Reasoning -> null
        is Opaque -> null
        // Media in an assistant message can't be sent to this provider.
        is Media -> throw UnsupportedCombinationException(providerName, mimeType, MediaContext.ASSISTANT_ANSWER)
    }

    /**
     * A result whose content holds only blank text gets no content key at all.
     */
    private fun ToolResult.mapToolResult(): JsonObject = buildJsonObject {
        put("type", "tool_result")
        put("tool_use_id", callId)
        // Blank text parts are dropped; the key is left out when none remain.
        val resultParts = content.filter { !(it is Text && it.text.isBlank()) }
        if (resultParts.isNotEmpty())
            put("content", JsonArray(resultParts.map { it.mapToolResultPart() }))
        // is_error is written only when true, so a missing key means success.
        if (isError)
            put("is_error", true)
    }

    private fun UserPart.mapUserPart(): JsonObject = when (this) {
        is Text -> text.mapTextBlock()
        is Media -> mapBinarySource(MediaContext.USER_MESSAGE)
    }

    private fun ToolResultPart.mapToolResultPart(): JsonObject = when (this) {
        is Text -> text.mapTextBlock()
        is Media -> mapBinarySource(MediaContext.TOOL_RESULT)
    }

    /**
     * context is used only to say where unsupported media appeared. It does not change the output.
     */
    private fun Media.mapBinarySource(context: MediaContext): JsonObject {
        val kind = MediaKinds.kindOf(mimeType)
        return when (val source = source) {
            // URL sources are referenced directly; other kinds are sent as a text link.
            is MediaSource.Url -> when (kind) {
                // For example, an image URL becomes
                // {"type":"image","source":{"type":"url","url":…}}.
                MediaType.IMAGE -> mapSourceBlock("image", source.mapUrlSource())
                MediaType.PDF -> mapSourceBlock("document", source.mapUrlSource())
                else -> attachmentLabel(name, mimeType, source.url).mapTextBlock()
            }
            // Stored bytes are inlined; kinds without an inline form are rejected.
            is MediaSource.Stored -> when (kind) {
                MediaType.IMAGE -> mapSourceBlock("image", mapBase64Media(this, source))
                MediaType.PDF -> mapSourceBlock("document", mapBase64Media(this, source))
                // Plain-text media can be inlined only from stored bytes. A TEXT kind with a URL
                // source falls to the link branch above.
                MediaType.TEXT -> mapStoredDocument(this, source)
                else -> throw UnsupportedCombinationException(providerName, mimeType, context)
            }
        }
    }

    /**
     * media_type is always text/plain, whatever media.mimeType says. The loaded bytes are decoded
     * as UTF-8.
     */
    private fun mapStoredDocument(media: Media, stored: MediaSource.Stored): JsonObject = buildJsonObject {
        put("type", "document")
        put("source", buildJsonObject {
            put("type", "text")
            put("media_type", "text/plain")
            put("data", config.loadMedia(stored).decodeToString())
        })
        // title is added only when the media has a name.
        media.name?.let { put("title", it) }
    }

    private fun mapBase64Media(media: Media, stored: MediaSource.Stored): JsonObject = buildJsonObject {
        put("type", "base64")
        put("media_type", media.mimeType)
        // The whole loaded byte array is Base64-encoded in memory.
        put("data", Base64.getEncoder().encodeToString(config.loadMedia(stored)))
    }

    private fun MediaSource.Url.mapUrlSource(): JsonObject = buildJsonObject {
        put("type", "url")
        put("url", url)
    }

    /**
     * Wraps a url or base64 source object in a block of the given type, such as image or document.
     */
    private fun mapSourceBlock(type: String, source: JsonObject): JsonObject = buildJsonObject {
        put("type", type)
        put("source", source)
    }

    private fun String.mapTextBlock(): JsonObject = buildJsonObject {
        put("type", "text")
        put("text", this@mapTextBlock)
    }

    companion object {
        /**
         * No media kinds in assistant answers; tool results keep theirs, so conversion itself moves none.
         */
        private val noFilter = MediaCapabilities(emptySet(), toolResultsTakeMedia = true)
    }
}
