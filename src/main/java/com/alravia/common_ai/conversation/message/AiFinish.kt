package com.alravia.common_ai.conversation.message

import kotlinx.serialization.Serializable

/** Provider finish metadata of an assistant message. */
@Serializable
data class AiFinish(
    val reason: AiFinishReason,
    val native: String,
)
