/*
 * Repairs a conversation so that each assistant message holding tool calls is followed by a
 * tool-results message that answers every call. fillMissingResults walks the list once and copies
 * each message. After an assistant message with calls, it either merges the missing answers into
 * the next tool-results message or inserts a new one. Missing answers are error results built by
 * interruptedResult, and the public wrappers give the loop code access to call extraction and that
 * builder.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.Text
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult
import com.alravia.common_ai.provider.AiUsage

/**
 * Pure helpers for inspecting and repairing conversation messages.
 */
internal object MessageMapper {

    /**
     * Adds interrupted [ToolResult]s for tool calls that have no result.
     */
    fun fillMissingResults(messages: List<AiMessage>): List<AiMessage> {
        val repaired = ArrayList<AiMessage>(messages.size)
        var index = 0
        while (index < messages.size) {
            val message = messages[index]
            repaired += message
            index++

            val calls = if (message is AiMessage.Assistant) toolCalls(message) else emptyList()
            // Only assistant messages with at least one tool call need a matching results message.
            if (calls.isEmpty()) continue

            // At the end of the list getOrNull yields null, which takes the insert branch.
            val following = messages.getOrNull(index)
            if (following is AiMessage.ToolResults) {
                repaired += mergeMissingResults(following, calls)
                // Skips the consumed results message so the outer loop doesn't add it a second
                // time.
                index++
            } else {
                // No results message follows, so one is inserted, stamped with the assistant's
                // createdAt.
                repaired += AiMessage.ToolResults(
                    results = calls.map { call ->
                        interruptedResult(call, "interrupted: no result was recorded")
                    },
                    createdAt = message.createdAt,
                )
            }
        }
        return repaired
    }

    /** Sums two usages; a missing one is ignored. */
    fun addUsage(first: AiUsage?, second: AiUsage?): AiUsage? = when {
        // Null plus null gives null, so a total stays null until some round reports usage.
        first == null -> second
        second == null -> first
        else -> first + second
    }

    /** Extracts the tool calls from the assistant message content, in order. */
    fun extractToolCalls(message: AiMessage.Assistant): List<ToolCall> = toolCalls(message)

    /** Creates an error result carrying [reason] for a tool call. */
    fun createInterruptedResult(call: ToolCall, reason: String): ToolResult =
        interruptedResult(call, reason)

    private fun mergeMissingResults(
        message: AiMessage.ToolResults,
        calls: List<ToolCall>,
    ): AiMessage.ToolResults {
        val knownCallIds = message.results.map(ToolResult::callId).toSet()
        // When every call already has a result, the message is returned unchanged and keeps its
        // original order.
        if (calls.all { it.id in knownCallIds }) return message

        val toolCallIds = calls.map(ToolCall::id).toSet()
        // Results follow call order. Among duplicate results for one id only the first is kept,
        // and a duplicated call reuses that same result.
        val orderedCallResults = calls.map { call ->
            message.results.firstOrNull { it.callId == call.id }
                ?: interruptedResult(call, "interrupted: no result was recorded")
        }
        // Results matching no call go last. For example, calls a and b with results [x, b] become
        // [interrupted a, b, x].
        val unrelatedResults = message.results.filter { it.callId !in toolCallIds }
        return message.copy(results = orderedCallResults + unrelatedResults)
    }

    private fun toolCalls(message: AiMessage.Assistant): List<ToolCall> =
        message.parts.filterIsInstance<ToolCall>()

    /**
     * The reason becomes the only text part, and callId links the error back to its call.
     */
    private fun interruptedResult(call: ToolCall, reason: String) = ToolResult(
        callId = call.id,
        toolName = call.name,
        content = listOf(Text(reason)),
        isError = true,
    )

}
