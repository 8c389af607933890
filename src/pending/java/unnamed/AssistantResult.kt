package unnamed

import com.alravia.common_ai.conversation.message.AiMessage.Assistant

private class AssistantResult(
    val message: Assistant,
    val metadata: AssistantMetadata?,
)
