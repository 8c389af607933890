package com.alravia.common_ai.provider.impl.ollama.http

import kotlinx.serialization.Serializable

/**
 * Answer of Ollama's model list (`/api/tags`): the models the server has pulled.
 */
@Serializable
internal data class OllamaModelsResponse(
    val models: List<Model>,
) {
    @Serializable
    data class Model(
        val name: String,
    )
}
