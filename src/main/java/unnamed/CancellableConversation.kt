package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import java.util.concurrent.CancellationException

/**
 * Wraps the conversation of one question so that, once cancelled, no further messages are added to it.
 */
class CancellableConversation(private val delegate: Conversation) : ConversationStore by delegate {

    private val lock = Any()

    private var cancelled = false

    /**
     * The lock makes the check and the add one step, so cancel cannot slip in between them.
     */
    override fun addMessage(message: AiMessage) = synchronized(lock) {
        when (cancelled) {
            // Throws instead of silently dropping, so the streaming caller stops at the next
            // message.
            true -> throw CancellationException(
                "the question was cancelled, so its message is not added to the conversation [${delegate.conversationId}]"
            )
            false -> delegate.addMessage(message)
        }
    }

    /**
     * Messages already added stay; only later adds are refused.
     */
    fun cancel() = synchronized(lock) {
        cancelled = true
    }
}
