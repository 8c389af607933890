/*
 * Holds one decoded stream event. Every field defaults to null, so a key missing from an event's
 * JSON decodes as null instead of failing.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class AnthropicEvent(
    val type: String? = null,
    val index: Int? = null,

    val content_block: JsonObject? = null,

    val delta: Delta? = null,

    val usage: ClaudeUsage? = null,

    val message: Message? = null,

    val error: AnthropicError? = null
) {
    @Serializable
    data class AnthropicError(
        val type: String? = null,
        val message: String? = null
    )
}
