/*
 * Assistant reasoning part whose text and summary may each be null.
 */
package com.alravia.common_ai.conversation.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("reasoning")
data class Reasoning(
    val text: String?,
    val summary: String?,
    @SerialName("native")
    val native: JsonObject? = null
) : AssistantPart {
    /**
     * Gives back only native; text and summary are not folded into the result.
     */
    override fun toJson(): JsonObject? {
        return native
    }
}
