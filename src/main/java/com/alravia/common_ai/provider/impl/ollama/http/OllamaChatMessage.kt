package com.alravia.common_ai.provider.impl.ollama.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One chat turn sent to Ollama. Optional fields default to null, so they are omitted when the
 * encoder skips defaults.
 */
@Serializable
internal data class OllamaChatMessage(
    val role: String,
    val content: String,
    val images: List<String>? = null,
    val thinking: String? = null,
    val toolCalls: List<JsonObject>? = null,
    val toolName: String? = null,
)
