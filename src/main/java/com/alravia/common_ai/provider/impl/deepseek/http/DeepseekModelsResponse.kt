package com.alravia.common_ai.provider.impl.deepseek.http

import kotlinx.serialization.Serializable

/**
 * Wire model for the DeepSeek model list. Each `data` entry is read for its `id` only.
 */
@Serializable
data class DeepseekModelsResponse(
    val data: List<ModelId>
) {
    /**
     * Only the id field is declared, so the other fields of each entry are dropped on decode.
     */
    @Serializable
    data class ModelId(val id: String)
}
