/*
 * Links two top-level columns from different tables. If a join already exists between the tables
 * in either direction, the column pair is added to it. Otherwise a new inner join is created on
 * the table chosen as child. Joining tables that share a root, or hanging a child that already has
 * a parent, is refused. The result type tells the caller which of these happened.
 */
package unnamed

fun connect(sourceColumn: QueryModel, firstAttribute: AbstractAttributeUnit, secondAttribute: AbstractAttributeUnit): MergeResult2 {
    if (firstAttribute !is ColumnAttribute2 || secondAttribute !is ColumnAttribute2) return NoMerge
    // Nested sub-columns cannot be joined; only columns without a parentColumn qualify.
    if (firstAttribute.parentColumn != null || secondAttribute.parentColumn != null) return NoMerge

    val firstTable = firstAttribute.group
    val secondTable = secondAttribute.group
    if (firstTable === secondTable) return NoMerge

    var existingJoin: TableJoin? = null
    // The first table's joins to the second are searched first, then the reverse; the first match
    // wins.
    for (join in firstTable.outgoingJoins()) {
        if (join.parentTable === secondTable) {
            existingJoin = join
            break
        }
    }
    if (existingJoin == null) {
        for (join in secondTable.outgoingJoins()) {
            if (join.parentTable === firstTable) {
                existingJoin = join
                break
            }
        }
    }

    existingJoin?.let { join ->
        val pair = buildCondition(join.childTable, firstAttribute, secondAttribute)
        // An identical pair already on the join yields NoMerge rather than a duplicate.
        if (join.columnPairs.contains(pair)) {
            return NoMerge
        }
        join.addColumnPair(pair)
        return PairAddedEvent(join)
    }

    val firstRoot = findRoot(firstTable)
    val secondRoot = findRoot(secondTable)
    // Tables under one root are already connected, so another join would form a loop.
    if (firstRoot === secondRoot) {
        return JoinRefused(RelationIssue.CLOSES_LOOP)
    }

    val queryRoot = sourceColumn.root?.entity as DiagramTable2?
    val childTable: DiagramTable2 = when {
        firstRoot === queryRoot -> secondTable
        secondRoot === queryRoot -> firstTable
        firstTable.parentJoin() == null -> firstTable
        secondTable.parentJoin() == null -> secondTable
        else -> return JoinRefused(RelationIssue.BOTH_HAVE_A_PARENT)
    }
    // A child chosen through the query-root cases may already have a parent, and the refusal
    // reports that child's root.
    if (childTable.parentJoin() != null) {
        return JoinRefused(RelationIssue.HANGS_INSIDE_GROUP, findRoot(childTable))
    }

    val pair = buildCondition(childTable, firstAttribute, secondAttribute)
    // pair.parent is the other table's column, so the join points at that table.
    val join = childTable.createJoin(pair.parent.group, listOf(pair), SqlOperator.INNER_JOIN, null)
    return JoinCreatedEvent(join)
}

private fun buildCondition(child: DiagramTable2, firstAttribute: ColumnAttribute2, secondAttribute: ColumnAttribute2): ColumnPair {
    // Orders the pair so that the child table's column comes first.
    return if (firstAttribute.group === child) ColumnPair(firstAttribute, secondAttribute) else ColumnPair(secondAttribute, firstAttribute)
}

private fun findRoot(start: DiagramTable2): DiagramTable2 {
    // The visited set stops the climb on a cycle of parent joins. The result is the last table
    // reached, or start itself if it has no parent join.
    val visited = HashSet<DiagramTable2>()
    var current = start
    while (visited.add(current)) {
        val join = current.parentJoin() ?: break
        current = join.parentTable ?: break
    }
    return current
}
