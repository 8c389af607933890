package unnamed

/**
 * Builder kinds get a "query"-based name and builder-prefixed text. All other kinds get an empty
 * "sql" source.
 */
fun resolveBuilderNode(
    dashboard: Dashboard,
    parent: SourceTree?,
    kind: SourceKind,
): SourceTree {
    return if (kind == SourceKind.BUILDER) {
        val name = dashboard.uniqueSourceName("query")
        addSource(dashboard, parent, name, builderPrefix(name))
    } else {
        addSource(dashboard, parent, dashboard.uniqueSourceName("sql"), "")
    }
}

/**
 * For example, name "q1" gives "%builder q1".
 */
fun builderPrefix(name: String): String =
    "%builder $name"
