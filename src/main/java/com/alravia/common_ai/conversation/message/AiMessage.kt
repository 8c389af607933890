/*
 * Models a conversation as a closed set of message kinds that kotlinx.serialization encodes
 * polymorphically. Each kind is tagged by its SerialName, so stored history decodes back into the
 * right case, and every kind carries a creation instant.
 */
package com.alravia.common_ai.conversation.message

import com.alravia.common_ai.provider.AiUsage
import kotlin.time.ExperimentalTime
import kotlin.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because Instant comes from kotlin.time.
 */
@OptIn(ExperimentalTime::class)
@Serializable
sealed interface AiMessage {
    val createdAt: Instant

    @Serializable
    @SerialName("system")
    data class System(
        val text: String,
        override val createdAt: Instant,
    ) : AiMessage

    @Serializable
    @SerialName("user")
    data class User(
        val parts: List<UserPart>,
        override val createdAt: Instant,
    ) : AiMessage

    /**
     * finish and usage are nullable, so an assistant message can be kept without provider finish
     * or usage data.
     */
    @Serializable
    @SerialName("assistant")
    data class Assistant(
        val parts: List<AssistantPart>,
        val origin: AiOrigin,
        val finish: AiFinish?,
        val usage: AiUsage?,
        override val createdAt: Instant,
    ) : AiMessage

    /**
     * Several tool results travel together as one message under the tool_results tag.
     */
    @Serializable
    @SerialName("tool_results")
    data class ToolResults(
        val results: List<ToolResult>,
        override val createdAt: Instant,
    ) : AiMessage
}
