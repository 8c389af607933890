/*
 * Turns a stored list of flat, role-tagged lines into chat messages. toMessages walks the lines in
 * order and buffers user content into one pending message. That message is emitted when a system
 * or assistant line arrives or the lines end. Every message gets the same createdAt timestamp.
 */
package unnamed

import com.alravia.common_ai.conversation.message.UserPart

import com.alravia.common_ai.conversation.impl.persistent.FlatLine
import com.alravia.common_ai.conversation.impl.persistent.FlatRole
import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.AiOrigin
import com.alravia.common_ai.conversation.message.Text
import kotlin.time.Instant
import kotlinx.serialization.json.Json

class FlatConversation internal constructor(private val lines: List<FlatLine>) {

    fun toMessages(createdAt: Instant, store: ConversationStore): List<AiMessage> {
        val out = mutableListOf<AiMessage>()
        val user = mutableListOf<UserPart>()

        // Consecutive user lines are merged into a single user message.
        fun flushUser(created: Instant) {
            if (user.isNotEmpty()) {
                // Copies the buffer, because the buffer is cleared and reused for the next run of
                // user lines.
                out += AiMessage.User(user.toList(), createdAt = created)
                user.clear()
            }
        }
        lines.forEach { line ->
            when (line.role) {
                // Only user content goes through the store; system and assistant lines keep just
                // their text.
                FlatRole.USER -> user += line.content.toUserPart(store)
                FlatRole.SYSTEM -> { flushUser(createdAt); out += AiMessage.System(line.content.text(), createdAt) }
                FlatRole.ASSISTANT -> {
                    flushUser(createdAt)
                    out += AiMessage.Assistant(
                        parts = listOf(Text(line.content.text())),
                        origin = AiOrigin.unknownOrigin,
                        finish = null, usage = null, createdAt = createdAt,
                    )
                }
            }
        }
        // Emits any trailing user lines; for example, USER, ASSISTANT, USER, USER yields three
        // messages.
        flushUser(createdAt)
        return out
    }

    companion object {
        val allowedRange = 1..2
        val json = Json { ignoreUnknownKeys = true }
    }
}
