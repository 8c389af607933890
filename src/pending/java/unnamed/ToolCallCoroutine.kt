package unnamed

import com.alravia.common_ai.conversation.message.ToolCall

// Runs a tool call through the editor's tool executor, resolving the owner window lazily.
internal fun toolCallHandler(chat: AiChatPresenter, text: String): suspend (ToolCall) -> Any? =
    { toolCall -> chat.config.toolExecutor.callTool(toolCall, text) { chat.config.workspace.window } }
