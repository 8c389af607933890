/*
 * Matches text to a ConditionKind name, ignoring case; otherwise null.
 */
package unnamed

object ConditionLookup {

    fun findCondition(value: String?): ConditionKind? =
        ConditionKind.entries.firstOrNull { it.name.equals(value, ignoreCase = true) }
}
