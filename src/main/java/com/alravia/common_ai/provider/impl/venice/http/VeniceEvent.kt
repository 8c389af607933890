/*
 * Kotlinx-serialization models for one Venice chat response event, streamed chunk or full reply,
 * holding choices whose delta or message carries text, reasoning and tool calls, plus optional
 * token usage.
 */
package com.alravia.common_ai.provider.impl.venice.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

@Serializable
data class VeniceEvent(
    val choices: List<VeniceChoice>? = null,
    val usage: VeniceUsage? = null
) {
    /**
     * Delta and message are private, so callers read either one only through getDelta, which
     * returns null when both are absent.
     */
    @Serializable
    data class VeniceChoice(
        private val delta: VeniceDelta? = null,
        private val message: VeniceDelta? = null,
        val finish_reason: String? = null
    ) {
        // Falls back to the full message when no delta is present.
        fun getDelta(): VeniceDelta? = delta ?: message
    }

    /**
     * Streaming deltas and full messages share this shape, and every field defaults to null so a
     * partial chunk still decodes.
     */
    @Serializable
    data class VeniceDelta(
        val content: String? = null,
        private val role: String? = null,
        private val reasoning_content: String? = null,
        private val reasoning_details: JsonArray? = null,
        private val thought_signature: String? = null,
        private val tool_calls: List<JsonObject>? = null
    ) {
        fun getReasoningContent(): String? = reasoning_content
        fun getReasoningDetails(): JsonArray? = reasoning_details
        fun getThoughtSignature(): String? = thought_signature
        fun getToolCalls(): List<JsonObject>? = tool_calls
    }

    /**
     * The counts default to 0 and the details to a zero cached count, so usage missing these keys
     * decodes as zero.
     */
    @Serializable
    data class VeniceUsage(
        val prompt_tokens: Long = 0,
        val completion_tokens: Long = 0,
        val prompt_tokens_details: PromptTokensDetails = PromptTokensDetails()
    ) {
        @Serializable
        data class PromptTokensDetails(
            val cached_tokens: Long = 0
        )
    }
}
