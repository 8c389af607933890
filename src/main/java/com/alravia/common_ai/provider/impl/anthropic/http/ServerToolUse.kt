/*
 * Both counts lack defaults, so decoding fails when either key is absent.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.Serializable

@Serializable
data class ServerToolUse(
    val web_fetch_requests: Long,
    val web_search_requests: Long
)
