/*
 * Defines the closed set of events a streaming response can decode into; the serial name on each
 * subtype is its class discriminator value.
 */
package com.alravia.common_ai.provider.impl.subscription.http

import com.alravia.common_ai.conversation.message.AiMessage
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Since the interface is sealed, a when over its subtypes can be exhaustive without an else
 * branch.
 */
@Serializable
sealed interface DbsStreamEventV2 {
    @Serializable
    @SerialName("ASSISTANT")
    data class Assistant(val message: AiMessage.Assistant, val media: Map<String, String>) : DbsStreamEventV2

    @Serializable
    @SerialName("TEXT_DELTA")
    data class TextDelta(val text: String) : DbsStreamEventV2

    @Serializable
    @SerialName("REASONING_DELTA")
    data class ReasoningDelta(val text: String) : DbsStreamEventV2

    @Serializable
    @SerialName("DONE")
    data object Done : DbsStreamEventV2

    @Serializable
    @SerialName("ERROR")
    data class Error(val message: String) : DbsStreamEventV2

    @Serializable
    @SerialName("ERROR_NO_USABLE_LICENSE")
    data object ErrorNoUsableLicense : DbsStreamEventV2

    /**
     * Error has a free-text message, while these specific error cases carry nothing.
     */
    @Serializable
    @SerialName("ERROR_INVALID_MODEL")
    data object ErrorInvalidModel : DbsStreamEventV2

    @Serializable
    @SerialName("ERROR_REQUEST_TOO_LARGE")
    data object ErrorRequestTooLarge : DbsStreamEventV2
}
