package com.alravia.common_ai.conversation.message

import kotlinx.serialization.Serializable

/**
 * Only Text and Media may be tool results, and the sealed serializer handles just those two.
 */
@Serializable
sealed interface ToolResultPart
