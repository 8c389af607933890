package unnamed

/**
 * Pairs a rule with the severity it is set to report at.
 */
private class RuleSetting(val rule: CheckRule, val severity: Severity)
