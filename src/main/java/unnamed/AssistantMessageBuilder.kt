/*
 * Gathers one assistant reply piece by piece (its parts, token usage, response id and finish
 * reason) and then produces an AiMessage.Assistant from it. Parts should be added before
 * setFinishReason is called, because that method only looks at the parts collected so far. build
 * copies the part list, so parts added later do not change a message that was already returned.
 */
package unnamed


import com.alravia.common_ai.conversation.message.AiFinish
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.conversation.message.AssistantPart
import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.provider.AiUsage
import kotlin.time.Instant

internal class AssistantMessageBuilder {
    private val parts = mutableListOf<AssistantPart>()
    private var finish: AiFinish? = null
    private var usage: AiUsage? = null
    private var responseId: String? = null

    /** @return true when a previously set response id differs from [id]. */
    fun setResponseId(id: String): Boolean {
        val previousId = responseId
        responseId = id
        // The first call returns false because there is no earlier id, and repeating the same id
        // also returns false; for example, "a" then "b" returns true, and the new id is stored in
        // every case.
        return previousId != null && previousId != id
    }

    fun addPart(part: AssistantPart) {
        parts += part
    }

    fun setUsage(usage: AiUsage?) {
        // A null argument keeps the usage already recorded, so a later update without usage does
        // not erase it.
        if (usage != null) this.usage = usage
    }

    /** Derive the normalized reason from the collected parts: tool calls win, then refusals, else completed. */
    fun setFinishReason(nativeReason: String) {
        val reason = when {
            // Tool calls are checked first, so a reply that holds both a tool call and a refusal
            // part ends as TOOL_CALLS.
            parts.any { it is ToolCall } -> FinishReason.TOOL_CALLS
            parts.any { it.toJson()?.let(::isRefusal) == true } -> FinishReason.REFUSED
            else -> FinishReason.COMPLETED
        }
        finish = AiFinish(reason, nativeReason)
    }

    /** Map a raw terminal reason to the normalized finish reason. */
    fun setFinishFromRawReason(nativeReason: String) {
        val reason = when (nativeReason) {
            "max_output_tokens" -> FinishReason.MAX_TOKENS
            "content_filter" -> FinishReason.REFUSED
            else -> FinishReason.OTHER
        }
        finish = AiFinish(reason, nativeReason)
    }

    fun build(origin: AiOrigin, createdAt: Instant): AiMessage.Assistant =
        AiMessage.Assistant(parts.toList(), origin, finish, usage, createdAt)
}
