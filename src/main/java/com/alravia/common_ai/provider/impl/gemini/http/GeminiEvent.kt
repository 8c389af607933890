package com.alravia.common_ai.provider.impl.gemini.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One streamed event of Gemini's generateContent: the candidates with their content parts, the
 * token usage and, when the prompt was blocked, the feedback that says why.
 */
@Serializable
data class GeminiEvent(
    val candidates: List<Candidate>? = null,
    val usageMetadata: Usage? = null,
    val promptFeedback: PromptFeedback? = null,
) {

    /** One candidate answer; the finish reason comes with the candidate's last chunk. */
    @Serializable
    data class Candidate(
        val content: Content?,
        val finishReason: String? = null,
    )

    /** The parts of a candidate, kept as JSON so each can be converted and stored as it came. */
    @Serializable
    data class Content(
        val parts: List<JsonObject>?,
    )

    /** Present when Gemini refused the prompt itself. */
    @Serializable
    data class PromptFeedback(
        val blockReason: String? = null,
    )

    /** One content part: text (possibly a thought), a function call or inline media. */
    @Serializable
    data class Part(
        val text: String? = null,
        val thought: Boolean? = null,
        val thoughtSignature: String? = null,
        val functionCall: FunctionCall? = null,
        val inlineData: InlineData? = null,
    )

    @Serializable
    data class FunctionCall(
        val id: String? = null,
        val name: String,
        val args: JsonObject? = null,
    )

    /** Media in the answer, its bytes base64-encoded. */
    @Serializable
    data class InlineData(
        val mimeType: String,
        val data: String,
    )

    /**
     * Every count defaults to zero, so a payload that omits a field still decodes and reads as no
     * tokens used.
     */
    @Serializable
    data class Usage(
        val promptTokenCount: Long=0,
        val candidatesTokenCount: Long=0,
        val cachedContentTokenCount: Long=0,
        val totalTokenCount: Long=0,

    ){


    }
}
