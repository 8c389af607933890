package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.ToolResultPart

// Pairs a tool results message with a list of tool calls.
internal class PendingToolResults(val results: AiMessage.ToolResults, val promoted: List<ToolResultPart>)
