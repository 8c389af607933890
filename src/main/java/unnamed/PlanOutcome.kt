/*
 * Action outcome that wraps an execution plan.
 */
package unnamed

class PlanOutcome(
    val plan: ExecutionPlan2
) : ActionOutcome()
