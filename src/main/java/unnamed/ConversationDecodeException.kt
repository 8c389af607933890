package unnamed

import java.nio.file.Path

/** Thrown when a conversation file cannot be decoded. */
public class ConversationDecodeException(
    private val path: Path,
    reason: String,
    cause: Throwable? = null,
) : Exception("the conversation file [${path}] cannot be decoded: ${reason}", cause)
