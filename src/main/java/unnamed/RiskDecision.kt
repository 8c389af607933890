/*
 * Base of risk decisions; each reports risk classes, connection, reason and an optional user wait.
 */
package unnamed

import kotlin.time.Duration

sealed class RiskDecision {
    abstract val riskClasses: Set<ToolPermission>?
    abstract val connection: ConnectionInfo?
    abstract val confirmation: DecisionReason
    abstract val userWait: Duration?
}
