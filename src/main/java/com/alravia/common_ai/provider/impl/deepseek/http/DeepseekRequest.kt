package com.alravia.common_ai.provider.impl.deepseek.http

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Optional fields default to null, so with the default Json settings they are left out of the
 * encoded body.
 */
@Serializable
data class DeepseekRequest(
    val model: String,
    val stream: Boolean,
    val messages: List<DeepseekMessage>,
    val thinking: DeepseekThinking? = null,
    val reasoning_effort: String? = null,
    val tools: List<ChatCompletionsTool>? = null,
) {
    /**
     * Wire message. Besides role and content it can carry the assistant's reasoning and
     * the function-calling fields.
     */
    @Serializable
    data class DeepseekMessage(
        val role: String,
        val content: JsonElement? = null,
        /** Assistant reasoning text. */
        val reasoning_content: String? = null,
        /** Tool calls made by an assistant turn. */
        val tool_calls: List<JsonObject>? = null,
        /** Id of the tool call that a tool-result turn answers. */
        val tool_call_id: String? = null
    )

    /**
     * The type string is sent as given, with no check against allowed values.
     */
    @Serializable
    data class DeepseekThinking(val type: String)
}
