package unnamed

import com.alravia.dbschema.diagram.model.Attribute

/**
 * Collects the parts of one SELECT of a visual query while SqlQueryBuilder walks its join tree:
 * the selected columns, the FROM lines, the WHERE conditions, the HAVING conditions (those on
 * aggregates) and the ORDER BY columns. A nested join (EXISTS, IN) gets its own writer one level
 * deeper that shares the pending and collected join lists; [toString] renders the statement.
 */
internal class SqlWriter(
    private val builder: SqlQueryBuilder,
    private val depth: Int,
    private val state: CheckState,
    private val pendingJoins: MutableList<TableJoin>,
    private val joins: MutableList<TableJoin>,
) {
    private val columns = ArrayList<AbstractAttributeUnit>()
    private val fromLines = ArrayList<String>()
    private val conditions = ArrayList<String>()
    private val keyConditions = ArrayList<String>()
    private val indexColumns = ArrayList<IndexAttribute2>()

    fun depth(): Int = depth
    fun state(): CheckState = state
    fun pendingJoins(): MutableList<TableJoin> = pendingJoins
    fun joins(): MutableList<TableJoin> = joins
    fun columns(): List<AbstractAttributeUnit> = columns

    fun addColumn(column: AbstractAttributeUnit) {
        if (column !in columns) columns.add(column)
    }

    /** A column nested in another is selected by its path; its top column is not selected for it. */
    fun addSubColumn(column: ColumnAttribute2) {
        column.collectAncestors().forEach { columns.remove(it) }
    }

    /**
     * A FROM line at [indent] levels: a bare table reference after the first line is one more
     * table of the FROM list (its pairs go to the WHERE conditions), a JOIN line stands as it is.
     */
    fun addLine(text: String, indent: Int) {
        val line = text.trim()
        val joined = fromLines.isEmpty() || SqlOperator.entries.any { line.startsWith(it.keyword, ignoreCase = true) } ||
            line.startsWith(",") || line.startsWith("CROSS ", ignoreCase = true)
        fromLines.add(INDENT.repeat(indent) + (if (joined) line else ", $line"))
    }

    fun addText(text: String) {
        if (text.isNotBlank()) conditions.add(text.trim())
    }

    fun addKeyText(text: String) {
        if (text.isNotBlank()) keyConditions.add(text.trim())
    }

    fun addIndexColumn(column: IndexAttribute2) {
        indexColumns.add(column)
    }

    private fun selectText(column: AbstractAttributeUnit): String {
        val text = if (column is PatternAttribute2) column.renderValue(builder.dbId) else column.ref()
        return if (column.hasAlias()) text + " AS " + column.alias else text
    }

    override fun toString(): String {
        val margin = INDENT.repeat(depth)
        val selected = when (state) {
            is ColumnLeaf -> state.column.ref()
            OneState -> "1"
            TickedState -> if (columns.isEmpty()) "*" else columns.joinToString(", ") { selectText(it) }
        }
        val sb = StringBuilder("SELECT ").append(selected)
        sb.append("\n").append(margin).append("FROM ").append(fromLines.joinToString("\n$margin"))
        if (conditions.isNotEmpty()) {
            sb.append("\n").append(margin).append("WHERE ").append(conditions.joinToString(" AND "))
        }
        // Plain columns are grouped as soon as an aggregate is selected beside them, or when the query groups (Group By).
        val plain = columns.filter { it !is PatternAttribute2 }
        if (state == TickedState && (plain.size < columns.size || builder.groupBy) && plain.isNotEmpty()) {
            sb.append("\n").append(margin).append("GROUP BY ").append(plain.joinToString(", ") { it.ref() })
        }
        if (keyConditions.isNotEmpty()) {
            sb.append("\n").append(margin).append("HAVING ").append(keyConditions.joinToString(" AND "))
        }
        if (indexColumns.isNotEmpty()) {
            sb.append("\n").append(margin).append("ORDER BY ")
                .append(indexColumns.joinToString(", ") { (it.getAttribute()?.let { a -> it.group.refPrefix() + a.ref() } ?: it.ref()) + if (it.isAscending) "" else " DESC" })
        }
        return sb.toString()
    }

    private companion object {
        const val INDENT = "  "
    }
}

/** Which filter conditions go to HAVING: those on an aggregate column, alone or in a condition group. */
internal object PairCheck {
    fun isKeyPart(attribute: Attribute): Boolean = when (attribute) {
        is DiagramColumn -> attribute.getAttribute() is PatternAttribute2
        is ConditionGroup -> attribute.getChildren2().any { isKeyPart(it) }
        else -> false
    }
}

/**
 * Nested join sections are delimited by private-use marker characters and the index of their join
 * in the builder's join list; [format] takes the markers out of the final text.
 */
internal object QueryTextFormat {
    fun marker(kind: Char, joinId: Int): String = "$kind$joinId$kind"

    fun format(text: String, joins: List<TableJoin>): SqlResult {
        var sql = text
        for (id in joins.indices) {
            sql = sql.replace(marker('\ue000', id), "").replace(marker('\ue001', id), "")
        }
        return SqlResult(sql.trim(), LinkedHashMap())
    }
}
