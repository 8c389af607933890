package unnamed

import com.alravia.common_ai.conversation.message.AiMessage
import com.alravia.common_ai.conversation.message.MediaSource

/**
 * Holds one conversation's messages and its media, stored as bytes with a MIME type and name.
 */
interface ConversationStore {
    val conversationId: String

    val messages: List<AiMessage>

    fun addMessage(message: AiMessage)

    /**
     * Returns a reference that loadMedia takes to get the bytes back.
     */
    fun storeMedia(bytes: ByteArray, mimeType: String, suggestedName: String): MediaSource.Stored

    fun loadMedia(stored: MediaSource.Stored): ByteArray
}
