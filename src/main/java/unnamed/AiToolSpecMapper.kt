package unnamed

import com.alravia.common_ai.provider.impl.openai.chat_completions.ChatCompletionsTool
import com.alravia.common_ai.tool.AiToolSpec

private const val TOOL_TYPE_FUNC = "function"

/**
 * Maps tool-form [AiToolSpec]s into chat completions' [ChatCompletionsTool]s. Null when the list is empty.
 */
fun List<AiToolSpec>.toChatCompletionsTools(): List<ChatCompletionsTool>? =
    if (isEmpty()) null
    else map { ChatCompletionsTool(TOOL_TYPE_FUNC, ChatCompletionsTool.Function(it.name, it.description, it.inputSchema)) }
