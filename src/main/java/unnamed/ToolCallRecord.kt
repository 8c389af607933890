/*
 * Immutable record of one tool invocation. It holds who called, which tool ran, the arguments, the
 * timing and the outcome. Its optional fields cover the reply, the conversation, the risk classes,
 * the connection, the approval state and the refusal, with the last five defaulting to null or
 * empty.
 */
package unnamed

import java.time.Duration
import java.time.Instant

import kotlinx.serialization.json.JsonObject

data class ToolCallRecord(
    val consumer: CallerRole,
    val toolName: String,
    val thread: ExecutorKind?,
    val arguments: JsonObject,
    val timeout: Duration?,
    val startedAt: Instant,
    val took: Duration,
    val outcome: Outcome2,
    val reply: ToolAnswer?,
    val conversationId: String? = null,
    val riskClasses: Set<ToolPermission> = emptySet(),
    val connection: ConnectionRef? = null,
    val confirmation: ApprovalState? = null,
    val refusal: ToolBlockReason? = null,
) {
    /**
     * Lists all fourteen properties in declaration order, in the Name(prop=value, ...) shape of a
     * generated data-class toString.
     */
    override fun toString(): String =
        "ToolCallRecord(consumer=$consumer, toolName=$toolName, thread=$thread, arguments=$arguments, " +
            "timeout=$timeout, startedAt=$startedAt, took=$took, outcome=$outcome, reply=$reply, " +
            "conversationId=$conversationId, riskClasses=$riskClasses, connection=$connection, " +
            "confirmation=$confirmation, refusal=$refusal)"
}
