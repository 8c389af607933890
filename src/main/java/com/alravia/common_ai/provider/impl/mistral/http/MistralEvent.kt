/*
 * Serializable shape of one event with incremental choice deltas and token usage; both default to
 * null, so events lacking either still decode.
 */
package com.alravia.common_ai.provider.impl.mistral.http

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Serializable
data class MistralEvent(
    val id: String,
    val model: String,
    val choices: List<Choice>? = null,
    val usage: Usage? = null,
) {

    @Serializable
    data class Choice(
        val index: Int,
        val delta: Delta? = null,
        val finish_reason: String? = null
    ) {
        /**
         * Content stays a raw JsonElement so any JSON form decodes; tool calls remain untyped
         * objects.
         */
        @Serializable
        data class Delta(
            val content: JsonElement? = null,
            val tool_calls: List<JsonObject>? = null
        )
    }

    /**
     * Fields lack defaults, so usage missing any one fails to decode.
     */
    @Serializable
    data class Usage(
        val prompt_tokens: Long,
        val total_tokens: Long,
        val completion_tokens: Long,
        val prompt_tokens_details: PromptTokensDetails
    ) {

        @Serializable
        data class PromptTokensDetails(
            val cached_tokens: Long
        )

    }
}
