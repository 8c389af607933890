/*
 * Holds DeepSeek's token counts, splitting prompt tokens into cache hits and misses, with property
 * names written to match the JSON keys directly.
 */
package com.alravia.common_ai.provider.impl.deepseek.http

import kotlinx.serialization.Serializable

/**
 * Token usage reported by DeepSeek. `prompt_tokens_details` is optional.
 */
@Serializable
data class DeepSeekUsage(
    val prompt_tokens: Long,
    val completion_tokens: Long,
    val total_tokens: Long,
    val prompt_cache_hit_tokens: Long,
    val prompt_cache_miss_tokens: Long,
    val prompt_tokens_details: PromptTokensDetails? = null
) {
    /**
     * When the details object is absent, the parent field defaults to null, so responses without
     * it still decode.
     */
    @Serializable
    data class PromptTokensDetails(val cached_tokens: Long)
}
