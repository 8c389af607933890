/*
 * Turns a chat transcript into one HTML string. renderConversation walks the messages in order and
 * renders each through renderMessage. Once a question's answer is complete, it appends a stats
 * line. Assistant parts become markdown text, collapsible reasoning blocks and collapsible
 * tool-call blocks; each tool call takes its result from the ToolResults message that directly
 * follows. Markdown goes through the shared AiMarkdownRenderer with the caller's nonce, including
 * tool arguments and output wrapped in fenced json code blocks, while plain labels are
 * HTML-escaped. The object keeps no per-call state: its mapper, writer and regex are built once
 * and reused.
 */
package unnamed

import com.fasterxml.jackson.core.JacksonException
import com.fasterxml.jackson.core.StreamReadFeature
import com.fasterxml.jackson.core.util.DefaultIndenter
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter
import com.fasterxml.jackson.core.util.Separators
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectWriter
import com.fasterxml.jackson.databind.cfg.JsonNodeFeature
import com.fasterxml.jackson.databind.json.JsonMapper
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.Media
import com.alravia.common_ai.conversation.message.Opaque
import com.alravia.common_ai.conversation.message.Reasoning
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.conversation.message.ToolResultPart
import com.alravia.common_ai.conversation.message.UserPart
import kotlin.time.Duration
import org.apache.commons.text.StringEscapeUtils

/**
 * Transcript-to-HTML rendering; markdown goes through [AiMarkdownRenderer].
 */
internal object ChatHtmlRenderer {

    private val markdown = AiMarkdownRenderer()

    /**
     * Matches each maximal run of backticks, so renderCodeBlock can pick a fence longer than any
     * run inside the code.
     */
    private val backtickRuns: Regex = Regex("`+")

    /**
     * Strict parsing makes readTree throw on trailing tokens or duplicate keys, and prettyJson
     * then shows the raw text. Floats stay BigDecimal with trailing zeros kept, so a value like
     * 1.50 is not rewritten when reformatted.
     */
    private val jsonMapper: JsonMapper = JsonMapper.builder()
        .enable(DeserializationFeature.FAIL_ON_TRAILING_TOKENS)
        .enable(StreamReadFeature.STRICT_DUPLICATE_DETECTION)
        .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS)
        .disable(JsonNodeFeature.STRIP_TRAILING_BIGDECIMAL_ZEROES)
        .build()

    // Pretty-print with spaces after colons and two-space indentation
    private val prettyWriter: ObjectWriter = jsonMapper.writer(
        DefaultPrettyPrinter()
            .withSeparators(
                Separators.createDefaultInstance()
                    .withObjectFieldValueSpacing(Separators.Spacing.AFTER),
            )
            .withObjectIndenter(DefaultIndenter("  ", "\n"))
            .withArrayIndenter(DefaultIndenter("  ", "\n")),
    )

    /**
     * Stats cover the span from the latest user message to the message that closes the question.
     * Messages before the first user message never get a stats line. The tool-call-limit notice
     * comes once, after everything else.
     */
    fun renderConversation(
        messages: List<AiMessage>,
        streaming: Boolean,
        toolCallLimitReached: Boolean,
        reasoningTitle: String,
        strings: ChatStrings,
        nonce: String,
    ): String = buildString {
        // Stays null until the first user message is seen.
        var questionStart: Int? = null
        messages.forEachIndexed { index, message ->
            if (message is AiMessage.User) questionStart = index
            val nextMessage = messages.getOrNull(index + 1)
            append(renderMessage(message, index, nextMessage, streaming, reasoningTitle, strings, nonce))
            // A question's block ends before the next user message, or at the end of the
            // transcript unless the answer is still streaming.
            val questionEnds = (nextMessage == null || nextMessage is AiMessage.User) &&
                !(streaming && nextMessage == null)
            // Local copy, since Kotlin cannot smart-cast a captured var.
            val start = questionStart
            if (start != null && questionEnds) {
                // Example: for [User, Assistant, ToolResults, Assistant, User], at index 3 the
                // next message is a User, so subList(0, 4) passes those four messages.
                append(renderQuestionStats(messages.subList(start, index + 1), strings))
            }
        }
        if (toolCallLimitReached) {
            val scheme = StringEscapeUtils.escapeHtml4(strings.toolCallLimit)
            append("<div class='tool-call-limit'>$scheme</div>\n")
        }
    }

    /** A small muted line under a question: answer time plus a tool-call count. */
    private fun renderQuestionStats(additions: List<AiMessage>, strings: ChatStrings): String {
        // Measured from the question's first createdAt to its last. A zero or negative span drops
        // the whole line, including the tool-call count.
        val answerTime = additions.last().createdAt - additions.first().createdAt
        if (!answerTime.isPositive()) return ""
        // Counts ToolCall parts across every assistant message in the question.
        val toolCallCount = additions
            .filterIsInstance<AiMessage.Assistant>()
            .sumOf { message -> message.parts.count { it is ToolCall } }
        // Example: 0 calls gives no count segment, 1 uses questionCountOne("1"), and 3 uses
        // questionCountMany("3").
        val callCount = when {
            toolCallCount == 0 -> null
            toolCallCount == 1 -> strings.questionCountOne(toolCallCount.toString())
            else -> strings.questionCountMany(toolCallCount.toString())
        }
        val parts = listOfNotNull(
            DurationFormatter.formatLabeled(answerTime, strings.timeFormatLabels),
            callCount,
        )
        // Every segment is escaped before being joined with " · ".
        return "<div class='question-stats muted'>" + parts.joinToString(" · ") { escapeText(it) } + "</div>\n"
    }

    /**
     * index becomes part of the element ids and attachment data attributes. nextMessage supplies
     * tool results and shows whether this is the trailing message.
     */
    fun renderMessage(
        message: AiMessage,
        index: Int,
        nextMessage: AiMessage?,
        streaming: Boolean,
        reasoningTitle: String,
        strings: ChatStrings,
        nonce: String,
    ): String = when (message) {
        is AiMessage.System -> ""
        is AiMessage.User -> message.parts.withIndex().joinToString("") {
            renderUserPart(it.value, index, it.index, nonce)
        }
        is AiMessage.Assistant -> {
            // Results come only from the immediately following message; otherwise every call in
            // this turn gets a null result.
            val results = (nextMessage as? AiMessage.ToolResults)?.results.orEmpty()
            // A trailing assistant turn is still streaming; the last tool call then has no
            // result yet and must read as running, not interrupted.
            val lastTurnStreaming = nextMessage == null && streaming
            renderAssistantParts(message.parts, index, results, lastTurnStreaming, reasoningTitle, strings, nonce)
        }
        // Tool results only surface through their matching tool-call part.
        is AiMessage.ToolResults -> ""
    }

    /**
     * Consecutive Text parts are merged and rendered as one markdown document. The buffer is
     * flushed before any non-text part, so output order follows part order, and once more at the
     * end.
     */
    private fun renderAssistantParts(
        parts: List<AssistantPart>,
        messageIndex: Int,
        results: List<ToolResult>,
        streaming: Boolean,
        reasoningTitle: String,
        strings: ChatStrings,
        nonce: String,
    ): String = buildString {
        val pending = StringBuilder()
        parts.forEachIndexed { partIndex, part ->
            if (part is Text) {
                pending.append(part.text)
                return@forEachIndexed
            }
            // Also runs before Media and Opaque parts, so text on either side of them renders as
            // separate documents.
            flushText(pending, this, nonce)
            when (part) {
                is Reasoning -> append(
                    renderReasoning(
                        reasoningText(part),
                        "reasoning-$messageIndex-$partIndex",
                        reasoningTitle,
                        nonce,
                    ),
                )

                is ToolCall -> {
                    // The first result with a matching callId wins. A null result makes the call
                    // show as running or interrupted.
                    val result = results.firstOrNull { it.callId == part.id }
                    append(
                        renderToolCall(
                            part,
                            result,
                            streaming,
                            "tool-call-$messageIndex-$partIndex",
                            strings,
                            nonce,
                        ),
                    )
                }

                // Text is accumulated above and rendered once flushed.
                is Text -> Unit
                // Media and opaque parts are not part of the rendered answer.
                is Media, is Opaque -> Unit
            }
        }
        flushText(pending, this, nonce)
    }

    private fun renderToolCall(
        call: ToolCall,
        result: ToolResult?,
        streaming: Boolean,
        elementId: String,
        strings: ChatStrings,
        nonce: String,
    ): String {
        // Checked in order: without a result, the call shows as running only when this is the
        // trailing turn of a streaming transcript, and otherwise as interrupted. With a result,
        // the isError flag picks failed over succeeded.
        val (statusClass, statusText) = when {
            result == null && streaming -> "running" to strings.runningLabel
            result == null -> "interrupted" to strings.interruptedLabel
            result.isError -> "failed" to strings.failedLabel
            else -> "succeeded" to strings.succeededLabel
        }
        val body = renderToolCallBody(call, result, strings, nonce)
        // Collapsed-header durations: total run time, and user-wait appended when positive.
        val times = renderToolTimes(result, strings)
        val escapedStatus = StringEscapeUtils.escapeHtml4(statusText)
        // The tool name and status text are escaped. The id and status class are built from fixed
        // words and indices.
        return "<details class='tool-call' id='$elementId'>" +
            "<summary><span class='tool-call-name'>${StringEscapeUtils.escapeHtml4(call.name)}</span> " +
            "<span class='tool-call-status tool-call-$statusClass'>$escapedStatus</span>$times</summary>" +
            "<div class='tool-call-body'>$body</div></details>\n"
    }

    private fun renderToolCallBody(
        call: ToolCall,
        result: ToolResult?,
        strings: ChatStrings,
        nonce: String,
    ): String = buildString {
        append("<div class='tool-call-label'>" + StringEscapeUtils.escapeHtml4(strings.argumentsLabel) + "</div>")
        // Arguments are pretty-printed only when they parse as a JSON object or array.
        append(renderCodeBlock(prettyJson(call.arguments), nonce))
        if (result != null) {
            append("<div class='tool-call-label'>" + StringEscapeUtils.escapeHtml4(strings.resultLabel) + "</div>")
            // All result parts are joined first, so the output is reformatted only if the joined
            // text is a single JSON container.
            append(renderCodeBlock(prettyJson(renderToolOutput(result)), nonce))
        }
    }

    /**
     * Run time and user-wait time segments for the tool-call header; a segment is left out
     * when its duration is missing or not positive. Returns "" when neither is shown.
     */
    private fun renderToolTimes(result: ToolResult?, strings: ChatStrings): String {
        // Null when there is no result, no runTime, or a non-positive runTime.
        val runTime = result?.runTime?.let { formatDuration(it, strings.timeFormatLabels) }
        // The formatted wait is then passed through the userWaitFormat function from strings.
        val userWait = result?.userWait
            ?.let { formatDuration(it, strings.timeFormatLabels) }
            ?.let(strings.userWaitFormat)
        val segments = listOfNotNull(runTime, userWait)
        if (segments.isEmpty()) return ""
        // Each segment gets its own " · " prefix. For example, run time plus wait yields two
        // prefixed segments after the status.
        return "<span class='tool-call-times'>" + segments.joinToString("") { renderTimeSegment(it) } + "</span>"
    }

    /** Renders a duration only when it is positive; returns null otherwise so the segment is omitted. */
    private fun formatDuration(duration: Duration, labels: TimeFormatLabels): String? =
        if (duration.isPositive()) DurationFormatter.formatAdaptive(duration, labels) else null

    private fun renderTimeSegment(text: String): String =
        " · " + StringEscapeUtils.escapeHtml4(text)

    /**
     * Parts are separated by newlines; a media part shows its name, or its MIME type when unnamed.
     */
    private fun renderToolOutput(result: ToolResult): String =
        result.content.joinToString("\n") { toolResultPartText(it).toString() }

    private fun toolResultPartText(part: ToolResultPart): CharSequence = when (part) {
        is Text -> part.text
        is Media -> part.name ?: part.mimeType
    }

    /**
     * Unparsable input and scalar values such as numbers or strings are returned unchanged. Only
     * objects and arrays are reformatted.
     */
    private fun prettyJson(raw: String): String {
        val tree = try {
            jsonMapper.readTree(raw)
        } catch (ignored: JacksonException) {
            return raw
        }
        return if (tree.isContainerNode) prettyWriter.writeValueAsString(tree) else raw
    }

    private fun renderCodeBlock(code: String, nonce: String): String {
        // Example: code containing a run of 3 backticks gets a 4-backtick fence, while code with
        // none gets the minimum of 3.
        val longestRun = backtickRuns.findAll(code).maxOfOrNull { it.value.length } ?: 0
        val fence = "`".repeat(maxOf(3, longestRun + 1))
        // Keeps the closing fence on its own line.
        val trailingNewline = if (code.endsWith("\n")) "" else "\n"
        // The block is labelled json even when the text did not parse as JSON.
        return markdown.render("${fence}json\n$code$trailingNewline$fence\n", nonce)
    }

    /**
     * Renders a reasoning block from accumulated text while it is still streaming,
     * followed by the answer text received so far.
     */
    fun renderReasoningLive(text: String, answer: String, index: Int, title: String, nonce: String): String =
        renderReasoning(text, "reasoning-$index-live", title, nonce) + markdown.render(answer, nonce)

    /** Renders an error as a visually styled block with the message as markdown body. */
    fun renderError(error: Throwable, nonce: String): String {
        // Falls back to toString when there is no localized message. The text goes through the
        // markdown renderer, not escapeHtml4.
        val message = error.localizedMessage ?: error.toString()
        return "<div class='ai-error'>" + markdown.render(message, nonce) + "</div>"
    }

    /**
     * Prefers the full text and falls back to the summary when text is null or blank. Returns null
     * when both are blank.
     */
    private fun reasoningText(reasoning: Reasoning): String? =
        reasoning.text?.takeIf { it.isNotBlank() }
            ?: reasoning.summary?.takeIf { it.isNotBlank() }

    private fun renderReasoning(text: String?, elementId: String, title: String, nonce: String): String {
        // A blank body yields nothing, so no empty details element is produced.
        if (text.isNullOrBlank()) return ""
        val body = markdown.render(text, nonce)
        return "<details class='reasoning' id='$elementId'>" +
            "<summary>${StringEscapeUtils.escapeHtml4(title)}</summary>" +
            "<div class='reasoning-text'>$body</div>" +
            "</details>\n"
    }

    /**
     * Each text part gets its own bubble; media parts become attachment links.
     */
    private fun renderUserPart(part: UserPart, messageIndex: Int, partIndex: Int, nonce: String): String = when (part) {
        is Text -> "<div class='question-bubble'>${markdown.render(part.text, nonce)}</div>\n"
        is Media -> renderMedia(part, messageIndex, partIndex, nonce)
    }

    private fun renderMedia(media: Media, messageIndex: Int, partIndex: Int, nonce: String): String {
        // The link has no href. Its data attributes carry the SHOW_ATTACHMENT command, the nonce
        // and the message and part indices.
        val name = StringEscapeUtils.escapeHtml4(media.name ?: media.mimeType)
        return "<div class='attachment'>" +
            "<a class='command-link' data-ai-command='SHOW_ATTACHMENT' data-ai-nonce='$nonce' " +
            "data-message-index='$messageIndex' data-part-index='$partIndex'>&#128206; $name</a>" +
            "</div>\n"
    }

    private fun escapeText(text: String): String = StringEscapeUtils.escapeHtml4(text)

    /**
     * Does nothing when the buffer is empty. Clearing it lets the same buffer collect the next
     * text run.
     */
    private fun flushText(pending: StringBuilder, out: StringBuilder, nonce: String) {
        if (pending.isNotEmpty()) {
            out.append(markdown.render(pending.toString(), nonce))
            pending.clear()
        }
    }
}
