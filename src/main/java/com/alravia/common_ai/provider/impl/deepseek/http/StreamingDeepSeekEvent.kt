/*
 * Models one chunk of a streamed response for kotlinx.serialization: each choice holds a partial
 * delta of text, reasoning text or tool-call pieces, and the nullable fields default to null, so
 * JSON keys that are absent still decode.
 */
package com.alravia.common_ai.provider.impl.deepseek.http

import kotlinx.serialization.Serializable

@Serializable
data class StreamingDeepSeekEvent(
    val id: String,
    val created: Long,
    val model: String,
    val system_fingerprint: String? = null,
    val choices: List<Choice>,
    val usage: DeepSeekUsage? = null
) {
    @Serializable
    data class Choice(
        val index: Int,
        val delta: Delta,
        val finish_reason: String? = null
    )

    @Serializable
    data class Delta(
        val role: String? = null,
        val content: String? = null,
        val reasoning_content: String? = null,
        val tool_calls: List<ToolCallPiece>? = null
    )

    /**
     * Both id and function may be null, so a piece can carry only its index.
     */
    @Serializable
    data class ToolCallPiece(
        val index: Int,
        val id: String? = null,
        val function: FunctionPiece? = null
    )

    @Serializable
    data class FunctionPiece(
        val name: String? = null,
        val arguments: String? = null
    )
}
