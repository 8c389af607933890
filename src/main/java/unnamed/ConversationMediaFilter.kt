/*
 * Rewrites a conversation so that media the target cannot accept inside assistant messages or tool
 * results ends up in a user message instead. convertMessages walks the list once and carries at
 * most one PendingMediaBatch from an assistant message to the message after it. A following user
 * message gets the batch prepended to its parts. A tool-results message gets it, plus any media
 * pulled from its own results, in a new user message placed after it. A system message passes the
 * batch on, while another assistant message or the end of the list emits it as a standalone user
 * message.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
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

// Moves media that the target cannot take in assistant messages or tool results into the following user message.
public fun convertMessages(
    messages: List<AiMessage>,
    originChecker: OriginChecker,
    capabilities: MediaCapabilities,
): List<AiMessage> {
    val out = mutableListOf<AiMessage>()
    var pending: PendingMediaBatch? = null

    for (message in messages) {
        // Takes the batch left by the previous message and clears the shared slot, so each batch
        // is used by the next message only, unless a branch sets it again.
        val carried = pending.also { pending = null }
        when (message) {
            is AiMessage.ToolResults -> {
                // Tool results are emitted first; any moved media has to come after them, in a
                // user message.
                val split = splitToolResults(message, capabilities)
                out += split.results
                val carriedItems = carried?.items.orEmpty()
                val promoted = split.promoted
                if (carriedItems.isNotEmpty() || promoted.isNotEmpty()) {
                    // Assistant media comes before tool media, and the new message takes the
                    // tool-results timestamp; for example, an unsupported image from the assistant
                    // and a stored PNG from a tool end up in one user message in that order.
                    out += AiMessage.User((carriedItems + promoted).map { it as UserPart }, message.createdAt)
                }
            }
            is AiMessage.User -> out += message.mergeIntoUser(carried?.items.orEmpty())
            is AiMessage.System -> { out += message; pending = carried }
            is AiMessage.Assistant -> {
                // An unclaimed batch is flushed before the next assistant message so the media
                // stays ahead of it.
                carried?.let { out += it.toUserMessage() }
                // Non-empty messages from the same origin pass through untouched, reasoning
                // included; empty or foreign ones are rewritten, so an empty same-origin message
                // becomes a placeholder.
                if (message.parts.isNotEmpty() && originChecker.isSameOrigin(message.origin)) {
                    out += message
                } else {
                    val filtered = convertAssistant(message, capabilities)
                    out += filtered.assistant
                    pending = filtered.details
                }
            }
        }
    }
    // The last assistant message's batch has no later message to join, so it becomes the final
    // user message.
    pending?.let { out += it.toUserMessage() }
    return out
}

/**
 * Splits parts into kept parts and tagged unsupported media, and returns the trimmed assistant
 * message with an optional batch.
 */
private fun convertAssistant(assistant: AiMessage.Assistant, capabilities: MediaCapabilities): AssistantResult {
    val textParts = mutableListOf<AssistantPart>()
    val mediaParts = mutableListOf<ToolResultPart>()

    for (part in assistant.parts) {
        when {
            // Reasoning parts are dropped entirely here.
            isThought(part) -> Unit
            part is Media && !part.isMediaSupported(capabilities) -> {
                mediaParts += Text("<assistant_media>")
                // The media is moved with native set to null, between open and close text tags, so
                // the three parts stay together in the user message.
                mediaParts += part.copy(native = null)
                mediaParts += Text("</assistant_media>")
            }
            else -> textParts += part
        }
    }

    val rest = if (mediaParts.isEmpty()) null else PendingMediaBatch(mediaParts, assistant.createdAt)
    // Example: parts [Reasoning, unsupported image] leave no kept parts and three media parts, so
    // the placeholder says the media follows, and a batch of three is returned.
    val resultMsg = if (textParts.any { it.hasVisibleContent }) {
        assistant.copy(parts = textParts)
    } else {
        assistant.placeholderAssistant(
            if (mediaParts.isEmpty()) "This answer is empty."
            else "The media of this answer follow in the next user message.",
        )
    }
    return AssistantResult(resultMsg, rest)
}

/** A thought of the model (its reasoning), which only its own provider reads back. */
private fun isThought(part: AssistantPart): Boolean = part is Reasoning

/**
 * Blank text, reasoning and opaque parts do not count, so a message holding only these is replaced
 * by a placeholder.
 */
private val AssistantPart.hasVisibleContent: Boolean
    get() = when (this) {
        is Text -> text.isNotBlank()
        is ToolCall, is Media -> true
        is Reasoning, is Opaque -> false
    }

/**
 * All parts are replaced by the one text, and the origin is set to AiOrigin.unknownOrigin.
 */
private fun AiMessage.Assistant.placeholderAssistant(text: String): AiMessage.Assistant =
    copy(parts = listOf(Text(text)), origin = AiOrigin.unknownOrigin)

private fun Media.isMediaSupported(capabilities: MediaCapabilities): Boolean {
    // A MIME type with no known kind counts as unsupported, so that media is moved.
    val kind = MediaKinds.kindOf(mimeType) ?: return false
    return kind in capabilities.assistantKinds
}

/**
 * Carried parts go before the user's own parts; with nothing carried, the same instance is
 * returned.
 */
private fun AiMessage.User.mergeIntoUser(items: List<ToolResultPart>): AiMessage.User =
    if (items.isEmpty()) this else copy(parts = items.map { it as UserPart } + parts)

private fun splitToolResults(results: AiMessage.ToolResults, capabilities: MediaCapabilities): PendingToolResults {
    // When tool results may hold media, nothing is split and no parts are promoted.
    if (capabilities.toolResultsTakeMedia) return PendingToolResults(results, emptyList())

    val keptResults = mutableListOf<ToolResult>()
    val pendingMedia = mutableListOf<ToolResultPart>()
    for (result in results.results) {
        // Example: content [Text, stored PNG] gives generic [Text] and stored [PNG]. The result
        // becomes [Text, notice], and the batch gets an open tag, the PNG and a close tag.
        val (stored, generic) = result.content.partition { it is Media && isStoredMedia(it) }
        // Results without stored media are kept as they are.
        if (stored.isEmpty()) {
            keptResults += result
            continue
        }
        keptResults += result.copy(content = generic + toolResultNotice(generic))
        pendingMedia += Text(toolResultOpenTag(result))
        pendingMedia += stored
        pendingMedia += Text("</tool_result>")
    }
    return PendingToolResults(results.copy(results = keptResults), pendingMedia)
}

private fun isStoredMedia(media: Media): Boolean =
    media.source is MediaSource.Stored && !MediaKinds.isGenericType(media.mimeType)

/**
 * The leading blank lines only separate the notice from existing content; with none, the notice
 * stands alone.
 */
private fun toolResultNotice(generic: List<ToolResultPart>): Text = Text(
    if (generic.isEmpty()) "The media that this tool returned follow in the next user message."
    else "\n\nThe media that this tool returned follow in the next user message.",
)

private fun toolResultOpenTag(result: ToolResult): String =
    "<tool_result tool_name=\"${escapeXml(result.toolName)}\" tool_call_id=\"${escapeXml(result.callId)}\">"

/**
 * The ampersand is replaced first so the entities added by the later replacements are not escaped
 * a second time.
 */
private fun escapeXml(value: String): String = value
    .replace("&", "&amp;")
    .replace("\"", "&quot;")
    .replace("<", "&lt;")
    .replace(">", "&gt;")
