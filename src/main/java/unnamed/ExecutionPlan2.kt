/*
 * Root type for execution plans, such as PlanStep and DecisionPlan.
 */
package unnamed

sealed class ExecutionPlan2
