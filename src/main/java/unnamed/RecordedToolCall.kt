package unnamed

import java.time.Instant
import kotlinx.serialization.json.JsonObject

/**
 * One tool call as [ToolCallLogReader] reads it back from the journal that [ToolCallRecorder] writes:
 * the enum values come back as their names, durations as milliseconds.
 */
data class RecordedToolCall(
    val startedAt: Instant,
    val toolName: String,
    val outcome: String,
    val consumer: String?,
    val took: Long?,
    val timeout: Long?,
    val conversationId: String?,
    val riskClasses: List<String>,
    val connection: RecordedConnection?,
    val confirmation: String?,
    val refusal: String?,
    val arguments: JsonObject?,
    val reply: String?,
)

/**
 * The connection of a recorded call: its name labels it, its id and database kind detail it.
 */
data class RecordedConnection(
    val primaryDetail: String?,
    val label: String?,
    val secondaryDetail: String?,
)
