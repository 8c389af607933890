/*
 * Holds the body of one streamed chat request: conversation and model ids, messages, a
 * string-to-string media map and tool specs.
 */
package com.alravia.common_ai.provider.impl.subscription.http

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.tool.AiToolSpec
import kotlinx.serialization.Serializable

/**
 * Because tools has a default, callers may leave it out.
 */
@Serializable
internal data class DbsChatStreamRequestV2(
    val conversationId: String,
    val modelId: String,
    val messages: List<AiMessage>,
    val media: Map<String, String>,
    val tools: List<AiToolSpec> = emptyList(),
)
