package unnamed

/**
 * Resolves a name, possibly prefixed with the dashboard's name or the name of an
 * enclosing source, against the lookup scopes and the dashboard's own fields.
 */
class ReferenceResolver private constructor(
    private val schema: Dashboard,
    private val scopes: List<LookupScope>,
) {
    fun resolve(source: DataSource, name: String): Multiplicity {
        // Only the text before the first dot is a prefix; "a.b.c" has prefix "a" and column "b.c".
        val prefix = name.substringBefore('.', "").ifEmpty { null }
        if (prefix != null) {
            val column = name.substringAfter('.')
            // A prefix naming the dashboard searches only its fields, never the scopes.
            if (prefix.equals(schema.name, ignoreCase = true)) return resolveInSchema(column) ?: ReferenceResult(Absent)
            return resolveInScope(source, prefix, column)
        }
        return resolveInChain(source, name)
    }

    private fun resolveInChain(source: DataSource, name: String): Multiplicity {
        val scopeChain = source.scopeChain()
        for (scope in scopes) {
            // Rows are loaded only for scopes that enclose the source; the others offer only their
            // fields.
            scope.lookup(
                name,
                core = scope.scope != null && scope.scope in scopeChain,
            )?.let { return it }
        }
        // A parent with no scope of its own is reported as a source issue instead of as absent.
        return resolveInSchema(name) ?: source.parentSource
            ?.takeIf { parent -> scopes.none { it.scope === parent } }
            ?.let { ReferenceResult(SourceIssue(it)) }
            ?: ReferenceResult(Absent)
    }

    private fun resolveInSchema(name: String): Multiplicity? =
        schema.getStackField()
            .firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?.let { ValueConverter2.convert(it) }

    // The prefix names an enclosing source; the column is looked up in that source's scope only.
    private fun resolveInScope(source: DataSource, scopeName: String, column: String): Multiplicity {
        // A prefix that names no enclosing source is reported by its text.
        val scope = source.scopeChain()
            .firstOrNull { it.displayName.equals(scopeName, ignoreCase = true) }
            ?: return ReferenceResult(TextIssue(scopeName))
        // Scopes are matched by identity, not by name.
        val registry = scopes.firstOrNull { it.scope === scope }
            ?: return ReferenceResult(SourceIssue(scope))
        // A copy without fields, so the prefixed column is found only among the loaded rows.
        val prefixOnly = LookupScope(emptyList(), scope, registry.loader)
        return prefixOnly.lookup(column, true)
            ?: ReferenceResult(Absent)
    }

    /**
     * Both factories keep the scopes nearest first, which decides which match wins.
     */
    companion object {
        /**
         * One scope per source ancestor of [node], each with its own fields and
         * rows loaded by [rows].
         */
        fun forQuery(node: TreeNodeUnit, rows: (PaneNode) -> CompletionState): ReferenceResolver =
            ReferenceResolver(node.dashboard, SourceTree.sourceAncestors(node).map { pane ->
                LookupScope(pane.fields, pane.binding) { rows(pane) }
            }.toList())

        /**
         * One scope per enclosing source of [source], nearest first, each without
         * fields and with rows loaded by [rows].
         */
        fun forScope(source: DataSource, rows: (DataSource) -> CompletionState): ReferenceResolver =
            ReferenceResolver(source.dashboard, generateSequence(source.parentSource) { it.parentSource }.map { parent ->
                LookupScope(emptyList(), parent) { rows(parent) }
            }.toList())
    }
}
