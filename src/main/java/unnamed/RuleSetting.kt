/*
 * Pairs a check rule with the severity chosen for it.
 */
package unnamed

internal class RuleSetting(val rule: CheckRule, val severity: Severity)
