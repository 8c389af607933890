/*
 * Decodes one Ollama chat response event; every field has a default, so JSON lacking any of them
 * still decodes.
 */
package com.alravia.common_ai.provider.impl.ollama.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Ollama chat response event.
 */
@Serializable
internal data class OllamaEvent(
    val done: Boolean = false,
    val message: OllamaMessage? = null,
    val error: String? = null,
    @SerialName("done_reason")
    val doneReason: String? = null,
) {

    /**
     * Message part of an event; each field is optional and null when absent.
     */
    @Serializable
    data class OllamaMessage(
        val content: String? = null,
        val thinking: String? = null,
        @SerialName("tool_calls")
        val toolCalls: List<JsonObject>? = null,
        val images: List<String>? = null,
    )
}
