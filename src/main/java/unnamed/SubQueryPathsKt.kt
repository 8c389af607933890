package unnamed

/** Join path leading to the unit selected in the editor: for a join (only when its type
 *  leads into a subquery), a table, or a column's table. Empty for anything else. */
fun BuilderEditor.getJoinPath(): List<TableJoin> {
    // A column resolves to the path of its own table.
    return when (val tree = queryTree().selectedUnit()) {
        is TableJoin -> when {
            // A join whose type does not lead into a subquery has no path.
            tree.joinType.isSubQuery() -> joinPathTo(tree.childTable)
            else -> emptyList()
        }
        is DiagramTable2 -> joinPathTo(tree)
        is AbstractAttributeUnit -> joinPathTo(tree.group)
        else -> emptyList()
    }
}

/** Readable label of [getJoinPath]. */
fun BuilderEditor.getJoinPathLabel(): String = getJoinPath().formatJoinPath(messageSource())

/**
 * Root label, then one step per join, joined by " › ", for example "root › step1 › step2"; an
 * empty list gives "".
 */
fun List<TableJoin>.formatJoinPath(messages: PropertyBundle): String {
    // An empty list yields an empty string and never shows the root label alone.
    if (isEmpty()) return ""
    return (listOf(messages.getString("subQueryPathRoot.text")) + map { subQueryPathStep ->
        val target = subQueryPathStep.childTable
        messages.getString(
            "subQueryPathStep.text",
            subQueryPathStep.joinType.label, target.alias?.takeIf(String::isNotBlank) ?: target.name,
        )
    }).joinToString(" › ")
}
