/*
 * Value record of a folder path, id, creation instant, nullable title and version.
 */
import java.nio.file.Path

import kotlin.time.Instant

data class AiConversationSummary(val folder: Path, val id: String, val createdAt: Instant, val title: String?, val version: Int) {
}
