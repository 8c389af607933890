package com.alravia.common_ai.conversation.message

import kotlinx.serialization.Serializable
import kotlin.time.Duration

/**
 * Result of running a tool and cost metrics
 *
 */
@Serializable
data class ToolResult(
    val callId: String,

    val toolName: String,

    val content: List<ToolResultPart>,

    val isError: Boolean,

    val runTime: Duration? = null,

    val userWait: Duration? = null,


    )
