package unnamed

import com.alravia.common_ai.conversation.message.ToolCall
import com.alravia.common_ai.conversation.message.ToolResult

// Runs a tool call through the editor's tool executor, resolving the owner window lazily.
internal fun toolCallHandler(chat: AskTask, text: String): suspend (ToolCall) -> ToolResult =
    { toolCall -> chat.config.getContextProvider().callTool(toolCall, text) { chat.config.getWorkspace().window } }
