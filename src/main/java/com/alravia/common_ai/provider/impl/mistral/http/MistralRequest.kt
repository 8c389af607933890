/*
 * Serializable chat request body that reuses the tool type from the chat-completions package;
 * reasoning effort and tools are optional and default to null.
 */
package com.alravia.common_ai.provider.impl.mistral.http

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Serializable
data class MistralRequest(
    val model: String,
    val stream: Boolean,
    val messages: List<MistralMessage>,
    val reasoning_effort: String? = null,
    val tools: List<ChatCompletionsTool>? = null
) {
    /**
     * Content is a raw JsonElement, so it can carry either text or structured parts; the tool
     * fields default to null.
     */
    @Serializable
    data class MistralMessage(
        val role: String,
        val content: JsonElement?,
        val tool_calls: List<JsonObject>? = null,
        val tool_call_id: String? = null,
        val name: String? = null,
    )
}
