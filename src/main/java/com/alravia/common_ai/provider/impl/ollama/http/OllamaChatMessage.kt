/*
 * Serializable chat message sent to Ollama; images, thinking, tool calls and tool name are
 * optional and default to null, with snake_case JSON keys.
 */
package com.alravia.common_ai.provider.impl.ollama.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.SerialName

@Serializable
internal data class OllamaChatMessage(
    val role: String,
    val content: String,
    val images: List<String>? = null,
    val thinking: String? = null,
    @SerialName("tool_calls")
    val toolCalls: List<JsonObject>? = null,
    @SerialName("tool_name")
    val toolName: String? = null,
)
