/*
 * Wraps an assistant part that is kept only as its raw JSON object.
 */
package com.alravia.common_ai.conversation.message

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("opaque")
data class Opaque(
    @SerialName("native")
    val native: JsonObject
) : AssistantPart {
    /**
     * Because native is non-nullable, this override never returns null, unlike the other parts.
     */
    override fun toJson(): JsonObject {
        return native
    }
}
