package com.alravia.common_ai.conversation.message

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * All parts share one serializer, which picks the concrete type from the sealed set: Text,
 * Reasoning, ToolCall, Media, Opaque.
 */
@Serializable
sealed interface AssistantPart {
    fun toJson(): JsonObject?
}
