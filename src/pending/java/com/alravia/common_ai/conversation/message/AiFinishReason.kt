package com.alravia.common_ai.conversation.message

/** Why the provider ended an assistant message, mapped from each provider's own reason. */
enum class AiFinishReason {
    COMPLETED,
    TOOL_CALLS,
    MAX_TOKENS,
    REFUSED,
    OTHER,
}
