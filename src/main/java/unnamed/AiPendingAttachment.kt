package unnamed

import com.alravia.common_ai.conversation.message.Media

/** An attachment held in memory until it is stored as a [Media] part. */
data class AiPendingAttachment(
    val name: String,
    val text: String,
    val language: String?,
) {

    /** Stores this attachment's text in [conversation] and returns the resulting [Media]. */
    fun toMedia(conversation: Conversation): Media {
        // The language, when present, takes part in choosing the MIME type alongside the file
        // name.
        val mimeType = resolveMimeType(language, name)
        // Text is encoded with the platform's default charset via toByteArray().
        return Media(mimeType, name, conversation.storeMedia(text.toByteArray(), mimeType, name))
    }
}
