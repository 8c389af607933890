/*
 * Root type for outcomes of an action, such as PlanOutcome.
 */
package unnamed

sealed class ActionOutcome
