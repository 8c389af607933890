/*
 * Records an assistant tool call with its id, the tool name and its arguments kept as one string.
 */
package com.alravia.common_ai.conversation.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("tool_call")
data class ToolCall(
    val id: String,
    val name: String,
    val arguments: String,
    @SerialName("native")
    val native: JsonObject? = null
) : AssistantPart {
    /**
     * Returns native only, or null when it is absent.
     */
    override fun toJson(): JsonObject? {
        return native
    }
}
