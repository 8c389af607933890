package unnamed

/** One copy of a table node: the scope its children are drawn and loaded for. */
typealias BiTableCopy = ScopeNode

/**
 * One level of nested table scopes, linked to the level that encloses it.
 */
class ScopeNode(
    private val parent: ScopeNode?,
    private val node: TableNode,
    val depth: Int,
    val info: ResultRow,
) {
    /** Whether [scope] is this level or one of the levels enclosing it. */
    fun hasAncestor(scope: ScopeNode): Boolean {
        // Walks outward through the enclosing levels, comparing by identity rather than equality.
        var current: ScopeNode? = this
        while (current != null) {
            if (current === scope) return true
            current = current.parent
        }
        return false
    }
}
