/*
 * Holds the decoded JSON of Gemini's model listing; each model field lacks a default, so a missing
 * one fails decoding.
 */
package com.alravia.common_ai.provider.impl.gemini.http

import kotlinx.serialization.Serializable

@Serializable
data class GeminiModelsResponse(
    val models: List<Model>
) {

    @Serializable
    data class Model(
        val name: String,
        val version: String,
        val displayName: String,
        val supportedGenerationMethods: List<String>,
    )
}
