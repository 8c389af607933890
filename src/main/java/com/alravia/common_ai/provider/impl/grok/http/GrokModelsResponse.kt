/*
 * Serializable shape of a model-list reply; each entry carries id, creation time, object kind and
 * owner.
 */
package com.alravia.common_ai.provider.impl.grok.http

import kotlinx.serialization.Serializable

@Serializable
data class GrokModelsResponse(
    val models: List<GrokModel>
) {
    @Serializable
    data class GrokModel(
        val id: String,
        val created: Long,
        val `object`: String,
        val owned_by: String
    )

}
