/*
 * Request body for an Ollama chat call, reusing the OpenAI chat-completions tool definition.
 */
package com.alravia.common_ai.provider.impl.ollama.http

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * think is a JsonPrimitive, so it can carry a boolean, string or number value.
 */
@Serializable
internal data class OllamaChatRequest(
    val model: String,
    val messages: List<OllamaChatMessage>,
    val stream: Boolean,
    val think: JsonPrimitive? = null,
    val tools: List<ChatCompletionsTool>? = null)
