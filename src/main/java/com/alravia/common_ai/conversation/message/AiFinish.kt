package com.alravia.common_ai.conversation.message


import unnamed.FinishReason
import kotlinx.serialization.Serializable

/** Provider finish metadata of an assistant message. */
@Serializable
data class AiFinish(
    val reason: FinishReason,
    val native: String,
)
