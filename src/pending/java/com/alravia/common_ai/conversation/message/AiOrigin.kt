package com.alravia.common_ai.conversation.message

import kotlinx.serialization.Serializable

/**
 * Which provider, replay scope and model wrote an assistant message; provider-native parts are
 * replayed only to the same origin.
 */
@Serializable
data class AiOrigin(
    val providerId: String,
    val replayScope: String?,
    val model: String,
) {
    companion object {
        /** Origin of a message whose writer is not known; it matches no origin, itself included. */
        val unknownOrigin = AiOrigin("", null, "")
    }
}
