/*
 * Rule definition with required tags, whose check function each subclass supplies.
 */
package unnamed

abstract class SimpleRule(name: String, type: Class<*>, tags: Array<String>) : RuleDefinition(name, type, tags)
