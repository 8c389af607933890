/*
 * Pairs an assistant AiMessage with an optional PendingMediaBatch of details.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage

internal class AssistantResult(
    val assistant: AiMessage.Assistant,
    val details: PendingMediaBatch?,
)
