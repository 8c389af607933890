/*
 * Risk decision with a refusal text and ErrorKind, plus permission, connection, confirmation and
 * optional wait overrides.
 */
package unnamed

import kotlin.time.Duration

data class Refused(
    val text: String,
    val refusal: ErrorKind,
    override val riskClasses: Set<ToolPermission>?,
    override val connection: ConnectionInfo?,
    override val confirmation: DecisionReason,
    override val userWait: Duration? = null
) : RiskDecision()
