/*
 * Decodes a model list response, keeping only each entry's id.
 */
package com.alravia.common_ai.provider.impl.openai.http

import kotlinx.serialization.Serializable

@Serializable
data class OpenAiModelsResponse(
    val data: List<ModelId>
) {
    @Serializable
    data class ModelId(val id: String)
}
