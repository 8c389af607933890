package unnamed

import java.nio.file.Path

/**
 * A flat file that was moved aside, and where it now lives.
 *
 * @property flatFile the file as it was.
 * @property movedTo the place it was moved to.
 * @property reason the failure that caused the move.
 */
data class MovedAside(val flatFile: Path, val movedTo: Path, val reason: ConversationDecodeException)
