/*
 * Plan step for one confirmation target, with optional approval key, risk classes and optional
 * connection.
 */
package unnamed

class PlanStep(
    val target: ToolCallConfirmation,
    val mode: ApprovalKey?,
    val riskClasses: Set<ToolPermission>,
    val connection: ConnectionInfo?
) : ExecutionPlan2()
