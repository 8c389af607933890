/*
 * Serializable role-and-content pair whose content blocks stay as raw JSON objects.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AnthropicMessage(
    val role: String,
    val content: List<JsonObject>,
)
