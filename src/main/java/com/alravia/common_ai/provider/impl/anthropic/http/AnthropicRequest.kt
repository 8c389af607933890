package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Anthropic API request model
 */
@Serializable
data class AnthropicRequest(
    val model: String,
    val stream: Boolean,
    val max_tokens: Int,
    // System prompt, sent as a top-level field rather than as a message entry.
    val system: String? = null,
    val messages: List<AnthropicMessage>,
    // Thinking configuration
    val thinking: AnthropicThinking? = null,
    // Output configuration (Effort)
    val output_config: AnthropicOutputConfig? = null,
    // Tools available to the model
    val tools: List<AnthropicTool>? = null,
    // Prompt cache control
    val cache_control: AnthropicCacheControl
) {
    /**
     * Configuration for prompt caching
     */
    @Serializable
    data class AnthropicCacheControl(
        val type: String
    )
    /**
     * Thinking settings; budget_tokens and display stay null unless set, and null fields may be
     * left out of the JSON, depending on the serializer's explicitNulls setting.
     */
    @Serializable
    data class AnthropicThinking(
        val type: String,
        val budget_tokens: Int? = null,
        val display: String? = null
    )

    /**
     * Effort level, sent as a plain string with no check on its value.
     */
    @Serializable
    data class AnthropicOutputConfig(
        val effort: String
    )

    /**
     * Describes one tool the model may call; input_schema is passed through as raw JSON, so its
     * shape is not checked here.
     */
    @Serializable
    data class AnthropicTool(
        val name: String,
        val description: String,
        val input_schema: JsonObject
    )
}
