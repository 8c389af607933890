/*
 * One wrap rule: join adds prefix and suffix when kind's element-count condition holds.
 */
package unnamed

internal class ConditionRule(val kind: Multiplicity2, val prefix: String, val suffix: String)
