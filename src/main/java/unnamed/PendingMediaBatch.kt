/*
 * Holds moved media parts and their timestamp until they are emitted as one user message.
 */
package unnamed

import com.alravia.common_ai.conversation.message.UserPart
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.ToolResultPart
import kotlin.time.Instant

internal class PendingMediaBatch(
    val items: List<ToolResultPart>,
    val timestamp: Instant,
) {
    fun toUserMessage(): AiMessage.User = AiMessage.User(items.map { it as UserPart }, timestamp)
}
