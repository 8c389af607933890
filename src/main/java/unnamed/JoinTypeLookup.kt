/*
 * Resolves a join label to a SqlOperator, trying labels before enum names and ignoring case.
 */
package unnamed

object JoinTypeLookup {
    fun findJoinType(label: String?): SqlOperator? {
        if (label == null) return null
        return SqlOperator.entries.firstOrNull { it.label.equals(label, ignoreCase = true) }
            ?: SqlOperator.entries.firstOrNull { it.name.equals(label, ignoreCase = true) }
    }
}
