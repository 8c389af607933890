/*
 * Builds SQL text and a result object from a query model by walking the join tree from its root
 * diagram table. buildJoinTree writes each table, its join condition, unwrap lines and ticked
 * columns into an SqlWriter. Nested joins get their own writer, wrapped in numbered markers.
 * Writers share one joins list, so marker numbers index it, and one pending list whose skipped
 * joins become "--" header lines. A shared visited list keeps each table from being written twice.
 * QueryTextFormat then turns text and joins into the SqlResult.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.diagram.model.TreeUnit
import java.util.stream.Collectors

internal class SqlQueryBuilder(private val node: QueryModel) : TextSource {
    /**
     * Falls back to the generic DBMS id when the project defines none.
     */
    val dbId: String
    private val format = QueryTextFormat
    /** The query groups by its plain columns ([QueryModel.isGroupBy], the builder's Group By). */
    val groupBy: Boolean get() = node.isGroupBy

    init {
        this.dbId = node.getDiagram().getProject().dbId ?: com.alravia.dbschema.dbms.DbmsDef.GENERIC
    }

    override fun getText(): String? {
        val result: SqlResult? = asFragment()
        return if (result == null) null else result.sql
    }

    override fun asFragment(): SqlResult? {
        val dm: Depict? = node.depict()
        if (dm == null) {
            return null
        }
        // omittedJoins fills the writer slot later read as pendingJoins(), so self-referencing
        // nested joins without a column pair collect here.
        val omittedJoins = ArrayList<TableJoin>()
        val joins = ArrayList<TableJoin>()
        // The root writer starts in TickedState, the only state in which index columns are added.
        var state: CheckState = TickedState
        val body = buildJoinTree(
            dm.getEntity()!! as DiagramTable2, null, 0,
            SqlWriter(this, 0, state, omittedJoins, joins), ArrayList<DiagramTable2?>()
        )
        val header = omittedJoins.stream()
            .map<CharSequence> { join: TableJoin -> describeOmittedJoin(join) }
            .collect(Collectors.joining())
        return format.format(header + body, joins)
    }

    /**
     * Returns the writer's full text. Non-nested child joins reuse the same writer, so the
     * returned string includes them.
     */
    private fun buildJoinTree(
        table: DiagramTable2,
        parentJoin: TableJoin?,
        depth: Int,
        sw: SqlWriter,
        visitedTables: ArrayList<DiagramTable2?>
    ): String {
        // Marked before visiting children so cycles back to this table stop at the visited check.
        visitedTables.add(table)

        collectColumns(table.getAttributes(), sw)
        if (parentJoin == null) {
            sw.addLine(table.getTableRef(dbId), depth)
        } else if (sw.columns().isEmpty()) {
            sw.addLine(table.getTableRef(dbId), 0)

            val colPairs: List<ColumnPair>
            // For self-referencing joins the first pair is rendered as the nested join's keyword
            // prefix, so it is dropped here. Pairs [p0,p1] write only p1.
            if (parentJoin.joinType.isSelfReferencing()) {
                colPairs = parentJoin.columnPairs.drop(1)
            } else {
                colPairs = parentJoin.columnPairs
            }
            for (pair in colPairs) {
                sw.addText(pair.child.ref() + " = " + pair.parent.ref() + " ")
            }
        } else {
            val onCons = StringBuilder()
            onCons.append(parentJoin.joinType.getKeyword()).append(" ")
            onCons.append(table.getTableRef(dbId)).append(" ON ( ")
            var first = true
            // Source and target attributes are paired by position, stopping at the shorter list,
            // and null sources are skipped. Two pairs give "<keyword> t ON ( s1 = t1 AND s2 = t2
            // ) ".
            val i = parentJoin.getSourceAttributes().iterator()
            val j = parentJoin.getTargetAttributes().iterator()
            while (i.hasNext() && j.hasNext()) {
                val c1 = i.next() as AbstractAttributeUnit?
                val c2 = j.next() as AbstractAttributeUnit?
                if (c1 == null) {
                    continue
                }
                if (!first) {
                    onCons.append("AND ")
                }
                onCons.append(c1.ref()).append(" = ").append(c2!!.ref()).append(" ")
                first = false
            }
            onCons.append(" ) ")
            val lastLine = onCons.toString()
            sw.addLine(lastLine, depth)
        }
        // Add unwrap statements for sub-columns with ticked descendants
        collectSubColumnUnwrap(table.getAttributes(), sw)

        // Add node columns
        for (attr in table.getAttributes()) {
            val colText = columnExpression(attr)
            if (colText != null) {
                // Key-part columns go through addKeyText so the writer can keep them apart from
                // plain columns.
                if (PairCheck.isKeyPart(attr)) {
                    sw.addKeyText(colText)
                } else {
                    sw.addText(colText)
                }
            }
            // Nested writers run in ColumnLeaf or OneState, so only the root writer adds index
            // columns.
            if (attr.isTicked() && attr is IndexAttribute2 && sw.state() == TickedState) {
                sw.addIndexColumn(attr)
            }
        }

        // Add child nodes
        for (join in table.getJoins()) {
            if (visitedTables.contains(join.childTable)) {
                continue
            }
            if (join.joinType.isNested()) {
                var onPair: ColumnPair? = null
                if (join.joinType.isSelfReferencing()) {
                    onPair = join.columnPairs.firstOrNull()
                }
                // A self-referencing join with no column pairs cannot form its prefix. It is
                // parked in the pending list and reported as left out.
                if (join.joinType.isSelfReferencing() && onPair == null) {
                    sw.pendingJoins().add(join)
                    continue
                }
                val joinState: CheckState
                if (onPair != null) {
                    joinState = ColumnLeaf(onPair.child)
                } else {
                    joinState = OneState
                }
                // The child writer shares the pending and joins lists, so marker numbers stay
                // unique across all nesting levels.
                val newSw = SqlWriter(this, sw.depth() + 1, joinState, sw.pendingJoins(), sw.joins())
                // Depth restarts at 0 because the nested text is a fresh sub-query.
                buildJoinTree(join.childTable, join, 0, newSw, visitedTables)
                // The id is read after the recursion, so inner nested joins get lower numbers. If
                // A contains B, B is 0 and A is 1.
                val joinId = sw.joins().size
                sw.joins().add(join)
                var kw: String
                if (onPair != null) {
                    kw = onPair.parent.ref() + " " + join.joinType.getKeyword()
                } else {
                    kw = join.joinType.getKeyword()
                }
                // The two marker characters bracket the sub-query with the same joinId, which lets
                // format locate it in the joins list.
                sw.addText(
                    " " + format.marker(
                        '\ue000',
                        joinId
                    ) + kw + " ( " + newSw + " ) " + format.marker('\ue001', joinId)
                )
            } else {
                // Ordinary joins write into the same writer one level deeper.
                buildJoinTree(join.childTable, join, depth + 1, sw, visitedTables)
            }
        }
        return sw.toString()
    }

    /**
     * Groups join their parts with the condition name in parentheses, e.g. "( a OR b )". A single
     * part is still parenthesised, and an empty group yields null.
     */
    private fun columnExpression(attr: AbstractAttributeUnit): String? {
        if (!attr.isTicked()) {
            return null
        }
        if (attr is DiagramColumn) {
            return attr.formatName(dbId)
        } else if (attr is ConditionGroup) {
            val parts = ArrayList<String?>()
            for (item in attr.getChildren2()) {
                val `val` = columnExpression(item)
                if (`val` != null) {
                    parts.add(`val`)
                }
            }
            if (parts.isEmpty()) {
                return null
            }
            return parts.joinToString(" " + attr.condition.name + " ", "( ", " )")
        }
        return null
    }

    /**
     * Recursion runs whether or not the parent is ticked, so ticked descendants of unticked
     * attributes are still collected. A ticked column registers both as a column and a sub-column.
     */
    private fun collectColumns(list: List<Attribute>, sw: SqlWriter) {
        for (item in list) {
            if (item.isTicked()) {
                if (item is ColumnAttribute2) {
                    sw.addColumn((item as ColumnAttribute2))
                    sw.addSubColumn((item as ColumnAttribute2))
                } else if (item is PatternAttribute2) {
                    sw.addColumn((item as PatternAttribute2))
                }
            }
            val subList = item.getSubAttributes()
            if (subList != null) {
                collectColumns(subList, sw)
            }
        }
    }

    /**
     * Descends only through columns with a ticked descendant. Each column's unwrap SQL comes from
     * the Dbms of its tree's root and is written before its children's.
     */
    private fun collectSubColumnUnwrap(list: List<AbstractAttributeUnit>, sw: SqlWriter) {
        for (item in list) {
            if (item is ColumnAttribute2 && item.hasTickedDescendant()) {
                val driver = Dbms.of(TreeUnitHelper.rootOf(item))
                val unwrapSql = driver.getSubColumnUnwrapSQL(item)
                if (unwrapSql != null) {
                    sw.addLine(unwrapSql, 0)
                }
                collectSubColumnUnwrap(item.getSubAttributes()!!, sw)
            }
        }
    }

    private fun describeOmittedJoin(join: TableJoin): CharSequence {
        val keyWord = join.joinType.getKeyword()
        // The caption is preferred and the table name is used when it is missing.
        var name: String? = join.childTable.getCaption()
        if (name == null) {
            name = join.childTable.getName()
        }
        return "-- The " + keyWord + " sub-query on " + name + " is left out, because it has no pair of columns to compare\n"
    }
}
