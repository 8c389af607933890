/*
 * Serializable streaming chat request: a model id plus an ordered list of input items, each
 * pairing a role with content.
 */
package com.alravia.common_ai.provider.impl.subscription.http

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DbsChatStreamRequest(
    val modelId: String,
    val input: List<InputItem>
) {
    @Serializable
    data class InputItem(
        val role: Role,
        val content: Content
    ) {
        @Serializable
        enum class Role {
            SYSTEM,
            USER,
            ASSISTANT
        }

        @Serializable
        sealed interface Content

        /**
         * The serial name TEXT marks this subtype of the sealed Content in polymorphic encoding.
         */
        @Serializable
        @SerialName("TEXT")
        data class TextContent(val text: String) : Content
    }
}
