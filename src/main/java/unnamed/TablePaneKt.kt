package unnamed

fun PaneNode.configureTable(
    title: String? = null,
    source: DataSource? = null,
    copyLimit: Int? = null,
): List<TreeNodeUnit> {
    // The new source is checked before anything is changed.
    val changeSource = source != null && source != binding
    // changeSource already implies a non-null source; the null test lets the compiler smart-cast
    // source.
    if (source != null && changeSource) {
        SourceTree.checkSourceAccess(this, source)
    }

    // Only a table takes a copy limit, and the limit is at least 1.
    if (copyLimit != null) {
        // Both copy-limit checks run before any change, so a refused call changes nothing.
        if (this !is TableNode) {
            throw IllegalArgumentException(
                "pane '${label}' of dashboard '${dashboard.chartKind}' " +
                    "has no copy limit; only a table repeats its template"
            )
        }
        if (copyLimit < 1) {
            throw IllegalArgumentException(
                "table '${label}' of dashboard '${dashboard.chartKind}' cannot take a copy limit of " +
                    "$copyLimit: the limit is at least 1"
            )
        }
    }

    // When the source changes, the nodes collected under the pane lose theirs.
    val detached = if (changeSource) SourceTree.collectSources(this, source) else emptyList()

    if (changeSource) {
        binding = source
    }
    for (node in detached) {
        node.binding = null
    }
    title?.let { this.title = if (it.isBlank()) null else it }
    if (copyLimit != null && this is TableNode) {
        setLimit(copyLimit)
    }
    // The caller receives the nodes whose source was cleared; empty when the source did not
    // change.
    return detached
}
