package com.alravia.common_ai.conversation.message

/** Why the provider ended an assistant message; the enum is [unnamed.FinishReason]. */
typealias AiFinishReason = unnamed.FinishReason
