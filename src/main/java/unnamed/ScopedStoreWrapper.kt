/*
 * Gives a round a store view whose message list passes through fillMissingResults, while appends
 * and media go to the same underlying store; ToolCallLoop wraps its store this way for each
 * delegate round.
 */
package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.MediaSource

/** Store decorator: maps the messages through [MessageMapper] and forwards everything
 * else to [delegate].
 * */
internal class ScopedStoreWrapper(private val delegate: ConversationStore) : ConversationStore {
    override val conversationId
        get() = delegate.conversationId

    /**
     * Recomputed on every read, never cached.
     */
    override val messages
        get() = MessageMapper.fillMissingResults(delegate.messages)

    override fun addMessage(message: AiMessage) = delegate.addMessage(message)

    override fun storeMedia(bytes: ByteArray, mimeType: String, fileName: String): MediaSource.Stored =
        delegate.storeMedia(bytes, mimeType, fileName)

    override fun loadMedia(stored: MediaSource.Stored): ByteArray = delegate.loadMedia(stored)
}
