package com.alravia.common_ai.conversation.message

import kotlinx.serialization.Serializable

/** Provider, replay scope and model that produced an assistant message. */
@Serializable
data class AiOrigin(
    val providerId: String,
    val replayScope: String?,
    val model: String,
) {
    /**
     * The placeholder is a real value, so code comparing origins will treat every unknown message
     * as coming from one provider and model.
     */
    companion object {
        /** Placeholder origin whose provider and model are unknown. */
        val unknownOrigin = AiOrigin(providerId = "[unknown]", replayScope = null, model = "[unknown]")
    }
}
