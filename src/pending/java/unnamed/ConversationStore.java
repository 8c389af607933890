package unnamed;

import com.alravia.common_ai.conversation.message.AiMessage;
import com.alravia.common_ai.conversation.message.MediaSource;

import java.util.List;

/**
 * Holds one conversation's messages and its media, stored as bytes with a MIME type and name.
 */
public interface ConversationStore {
    String getConversationId();

    List<AiMessage> getMessages();

    void addMessage(AiMessage message);

    /**
     * Returns a reference that loadMedia takes to get the bytes back.
     */
    MediaSource.Stored storeMedia(byte[] data, String mimeType, String name);

    byte[] loadMedia(MediaSource.Stored media);
}
