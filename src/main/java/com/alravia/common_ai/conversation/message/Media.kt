/*
 * Media part shared by assistant, tool-result and user messages, whose location is given by a
 * MediaSource.
 */
package com.alravia.common_ai.conversation.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("media")
data class Media(
    val mimeType: String,
    val name: String?,
    val source: MediaSource,
    @SerialName("native")
    val native: JsonObject? = null
) : AssistantPart, ToolResultPart, UserPart {
    /**
     * Yields only the native object, or null when none was given; mimeType, name and source are
     * left out.
     */
    override fun toJson(): JsonObject? {
        return native
    }
}
