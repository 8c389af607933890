/*
 * Decodes a model-list JSON response into a list of model id entries.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.Serializable

@Serializable
data class AnthropicModelsResponse(
    val data: List<ModelId>
) {
    /**
     * Holds only id; kotlinx decoding fails on extra keys unless set to ignore them.
     */
    @Serializable
    data class ModelId(
        val id: String
    )
}
