/*
 * Wrapper whose only decoded field is an optional usage record, null when absent.
 */
package com.alravia.common_ai.provider.impl.anthropic.http

import kotlinx.serialization.Serializable

@Serializable
data class Message(
    val usage: ClaudeUsage? = null
)
