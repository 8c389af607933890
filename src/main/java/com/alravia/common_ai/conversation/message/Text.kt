/*
 * Plain text part usable in assistant, user and tool-result messages.
 */
package com.alravia.common_ai.conversation.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("text")
data class Text(
    val text: String,
    @SerialName("native")
    val native: JsonObject? = null
) : AssistantPart, ToolResultPart, UserPart {
    /**
     * Returns native, or null when the part was built without one.
     */
    override fun toJson(): JsonObject? {
        return native
    }
}
