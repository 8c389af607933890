/*
 * Neither count has a default, so decoding fails if either key is missing.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.Serializable

@Serializable
data class CacheCreation(
    val ephemeral_1h_input_tokens: Long,
    val ephemeral_5m_input_tokens: Long
)
