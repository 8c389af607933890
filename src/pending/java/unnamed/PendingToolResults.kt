package unnamed

import com.alravia.common_ai.conversation.message.AiMessage

// Pairs a tool results message with a list of tool calls.
private class PendingToolResults(val results: AiMessage.ToolResults, val calls: List<ToolCall>)
