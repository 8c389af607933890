/*
 * Data classes for a Gemini request body, serialized with kotlinx.serialization. It holds
 * conversation turns, each a role with raw JSON parts, plus optional generation settings, a system
 * instruction made of text parts, and tools that carry function declarations.
 */
package com.alravia.common_ai.provider.impl.gemini.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class GeminiRequest(
    val contents: List<Content>,
    val generationConfig: GenerationConfig?,
    val systemInstruction: SystemInstruction? = null,
    val tools: List<Tool>? = null
) {

    /**
     * Parts stay raw JsonObjects, so this type does not check their shape.
     */
    @Serializable
    data class Content(
        val role: String,
        val parts: List<JsonObject>
    )

    @Serializable
    data class GenerationConfig(
        val temperature: Double?,
        val maxOutputTokens: Int?,
        val thinkingConfig: ThinkingConfig? = null
    ) {
        /**
         * All three settings are nullable and default to null, so callers can set only the ones
         * they use.
         */
        @Serializable
        data class ThinkingConfig(
            val thinkingLevel: String? = null,
            val thinkingBudget: Int? = null,
            val includeThoughts: Boolean? = null
        )
    }

    @Serializable
    data class SystemInstruction(
        val parts: List<TextPart>
    )

    @Serializable
    data class TextPart(
        val text: String
    )

    /**
     * The parameter schema is passed on as a raw JsonObject and is not validated here.
     */
    @Serializable
    data class FunctionDeclaration(
        val name: String,
        val description: String,
        val parametersJsonSchema: JsonObject
    )

    @Serializable
    data class Tool(
        val functionDeclarations: List<FunctionDeclaration>
    )
}
