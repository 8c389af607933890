/*
 * Lists the events of a chat response stream as one sealed type, and each event is told apart by
 * its SerialName tag when decoded.
 */
package com.alravia.common_ai.provider.impl.subscription.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal sealed interface DbsStreamEvent {
    /**
     * Each Delta holds one piece of streamed text.
     */
    @Serializable @SerialName("DELTA") data class Delta(val chunk: String) : DbsStreamEvent
    @Serializable @SerialName("DONE") data object Done : DbsStreamEvent
    /**
     * Only Error carries a free-text message; the three failure objects below name a specific case
     * and carry no data.
     */
    @Serializable @SerialName("ERROR") data class Error(val message: String) : DbsStreamEvent
    @Serializable @SerialName("ERROR_NO_USABLE_LICENSE") data object ErrorNoUsableLicense : DbsStreamEvent
    @Serializable @SerialName("ERROR_INVALID_MODEL") data object ErrorInvalidModel : DbsStreamEvent
    @Serializable @SerialName("ERROR_REQUEST_TOO_LARGE") data object ErrorRequestTooLarge : DbsStreamEvent
}
