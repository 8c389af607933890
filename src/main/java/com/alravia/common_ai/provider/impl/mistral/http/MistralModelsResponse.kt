/*
 * Serializable shapes for a model-listing response, with each model's capabilities nested inside
 * it so one decode fills the whole tree.
 */
package com.alravia.common_ai.provider.impl.mistral.http

import kotlinx.serialization.Serializable

@Serializable
data class MistralModelsResponse(
    val data: List<MistralModel>
) {
    @Serializable
    data class MistralModel(
        val id: String,
        val created: Long,
        val `object`: String,
        val owned_by: String,
        val capabilities: Capabilities
    ) {
        /**
         * Only the chat-completion flag is declared for capabilities.
         */
        @Serializable
        data class Capabilities(
            val completion_chat: Boolean,
        )
    }
}
