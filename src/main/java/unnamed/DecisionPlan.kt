/*
 * Execution plan that carries an already made risk decision.
 */
package unnamed

class DecisionPlan(val decision: RiskDecision) : ExecutionPlan2()
