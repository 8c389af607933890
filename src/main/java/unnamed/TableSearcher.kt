package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.GenericValueType
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.ValueType
import java.math.BigDecimal

/**
 * The data search of [SearchDialog]: the tables a [SearchRequest] covers, and per table the rows in which a searched
 * column holds the term. The database narrows the rows (LIKE on text, equality on numbers, the term passed as a
 * parameter); case, whole words and regular expressions are then checked on the values read.
 */
object TableSearcher {

    private val LOB_TYPES = setOf(ValueType.CLOB, ValueType.JSON, ValueType.XML)

    /**
     * The tables of [project] in the chosen schemas (all when none are chosen) whose name matches the table filter:
     * a name part, or a pattern with `*` or `%` wildcards; case is ignored.
     */
    fun listTables(project: Project, request: SearchRequest): List<AbstractTable> {
        val filter = request.tableNameFilter?.takeIf { it.isNotBlank() }?.let { tableFilter(it.trim()) }
        return project.entities.filter { table ->
            (request.schemaNames == null || table.schema.name in request.schemaNames) &&
                (filter == null || filter.containsMatchIn(table.name))
        }
    }

    /** Searches one table on [envoy]; at most maxRowsPerTable matching rows are kept. */
    fun searchEntity(envoy: QueryExecutor, entity: Entity, request: SearchRequest): SearchTableResult {
        val table = entity as AbstractTable
        val term = request.searchTerm
        val number = term.toBigDecimalOrNull()
        // The request's type flags choose the columns (AttributeFilter); a number column only for a number term.
        val columns = AttributeFilter.filterAttributes(table.attributes.filter { it.dataType != null }, request).map { it as Column }
            .filter { !isNumber(it) || number != null && !request.regexMode }
        if (term.isEmpty() || columns.isEmpty()) {
            return SearchTableResult(table.schema.name, table.name, table.nameWithSchemaName, 0, ExportTask(), false)
        }
        val conditions = mutableListOf<String>()
        val params = mutableListOf<Any?>()
        for (column in columns) {
            when {
                isNumber(column) -> {
                    conditions += column.ref() + " = ?"
                    params += number
                }
                // A pattern can't be pushed to every database; its values are matched as read.
                request.regexMode -> conditions += column.ref() + " IS NOT NULL"
                request.caseSensitive || isLob(column) -> {
                    conditions += column.ref() + " LIKE ?"
                    params += "%$term%"
                }
                else -> {
                    conditions += "LOWER(" + column.ref() + ") LIKE ?"
                    params += "%" + term.lowercase() + "%"
                }
            }
        }
        val sql = "SELECT * FROM " + table.ref() + " WHERE " + conditions.joinToString(" OR ")
        val matcher = matcherOf(request)
        val names = columns.map { it.name }
        val items = mutableListOf<RowValues>()
        var truncated = false
        var resultColumns: List<ResultColumn2> = emptyList()
        envoy.executeSelect(sql, *params.toTypedArray()).use { statement ->
            statement.executeQuery().use { rs ->
                val md = rs.metaData
                resultColumns = (1..md.columnCount).map { i ->
                    ResultColumn2(md.getColumnLabel(i), JdbcTypeConverter.fromJdbcType(md.getColumnType(i)), null, i - 1)
                }
                val searchedIndexes = resultColumns.filter { c -> names.any { it.equals(c.name, ignoreCase = true) } }.map { it.index() }
                while (rs.next()) {
                    val row = RowValues(Array(resultColumns.size) { rs.getObject(it + 1) })
                    if (searchedIndexes.none { i -> matches(row.getValue(i), number, matcher) }) continue
                    if (items.size == request.maxRowsPerTable) {
                        truncated = true
                        break
                    }
                    items += row
                }
            }
        }
        return SearchTableResult(
            table.schema.name, table.name, table.nameWithSchemaName, items.size,
            ExportTask().apply { columns().addAll(resultColumns); items().addAll(items) }, truncated,
            sql = sql,
        )
    }

    /**
     * The model search, with no connection: [table] itself when its name holds the term, and its columns whose name
     * holds it, as the request reads it.
     */
    fun searchNames(table: AbstractTable, request: SearchRequest): SearchTableResult {
        val matcher = matcherOf(request)
        val rows = listOfNotNull(RowValues(arrayOf(table.name, table.symbolicName)).takeIf { matcher(table.name) }) +
            table.attributes.filter { matcher(it.name) }.map { RowValues(arrayOf(it.name, it.typeString)) }
        val columns = listOf("Name", "Type").mapIndexed { i, name -> ResultColumn2(name, ValueType.VARCHAR, String::class.java, i) }
        return SearchTableResult(table.schema.name, table.name, table.nameWithSchemaName, rows.size,
            ExportTask().apply { columns().addAll(columns); items().addAll(rows) }, false)
    }

    private fun isLob(column: Column): Boolean = column.dataType?.valueType in LOB_TYPES

    private fun isNumber(column: Column): Boolean = column.dataType?.valueType?.superType == GenericValueType.NUMBER

    /** The term as the request reads it: a pattern, else a plain text or a whole word ([KeywordSearch]), in or out of case. */
    private fun matcherOf(request: SearchRequest): (String) -> Boolean {
        if (!request.regexMode) {
            val keyword = KeywordSearch(request.searchTerm, request.caseSensitive, request.wholeWord)
            return { keyword.search(it) != null }
        }
        val options = if (request.caseSensitive) emptySet() else setOf(RegexOption.IGNORE_CASE)
        val pattern = request.searchTerm
        return Regex(if (request.wholeWord) "\\b(?:$pattern)\\b" else pattern, options)::containsMatchIn
    }

    private fun matches(value: Any?, number: BigDecimal?, matcher: (String) -> Boolean): Boolean = when (value) {
        null -> false
        is Number -> number != null && runCatching { BigDecimal(value.toString()).compareTo(number) == 0 }.getOrDefault(false)
        is java.sql.Clob -> matcher(value.getSubString(1, value.length().toInt()))
        else -> matcher(value.toString())
    }

    private fun tableFilter(text: String): Regex =
        if (text.contains('*') || text.contains('%')) {
            Regex("^" + text.split('*', '%').joinToString(".*") { Regex.escape(it) } + "$", RegexOption.IGNORE_CASE)
        } else {
            Regex(Regex.escape(text), RegexOption.IGNORE_CASE)
        }
}
