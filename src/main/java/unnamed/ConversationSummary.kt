package unnamed

import java.nio.file.Path
import kotlin.time.Instant

/** A saved conversation as its header lists it: the folder it is in, its id, creation time, title and file version. */
data class ConversationSummary(
    val folder: Path,
    val conversationId: String,
    val createdAt: Instant,
    val title: String?,
    val version: Int,
)
