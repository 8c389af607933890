/*
 * Permitting risk decision with risk classes, connection and reason; user wait defaults to null.
 */
package unnamed

import kotlin.time.Duration

data class Allowed(
    override val riskClasses: Set<ToolPermission>?,
    override val connection: ConnectionInfo?,
    override val confirmation: DecisionReason,
    override val userWait: Duration? = null
) : RiskDecision()
