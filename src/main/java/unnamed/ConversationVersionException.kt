package unnamed

import java.nio.file.Path

/** Thrown for a conversation file whose version is newer than this build reads. */
class ConversationVersionException(
    private val version: Int,
    private val file: Path,
) : RuntimeException(
    "the conversation file [$file] has version $version, and this build reads up to version 3",
)
