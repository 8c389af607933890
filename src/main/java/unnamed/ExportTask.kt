package unnamed

import com.alravia.dbschema.schema.ValueType
import java.sql.Connection
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import java.sql.ResultSet

/** The result of a source's query, as the dashboard loader names it. */
typealias Kind = ExportTask

/** One column of a query result: its label, its value type, the Java class its values come as, and its place. */
class ResultColumn2(val name: String, private val valueType: ValueType, val type: Class<*>?, private val index: Int) {
    fun valueType(): ValueType = valueType

    /** The place of the column in the row, from 0; subclasses read a value differently by it. */
    fun readMode(): Int = index

    fun index(): Int = index

    /** The table the column is read from ("schema.table") and its name there, when the driver tells them. */
    var table: String? = null
    var baseName: String? = null

    /** The width the user last gave the column's view; below 0 when none was saved, so the view measures it. */
    private var width = -1.0

    fun savedWidth(): Double = width

    fun setSavedWidth(width: Double) {
        this.width = width
    }
}

/** The values of one result row, in column order. */
class RowValues(private val values: Array<Any?>) {
    fun getValue(column: ResultColumn2): Any? = values[column.index()]

    fun getValue(index: Int): Any? = values[index]

    /** Sets the value at [index], as an edit of the row writes it. */
    fun setValue(index: Int, value: Any?) {
        values[index] = value
    }

    fun toList(): List<Any?> = values.toList()
}

/**
 * The rows and columns a query gave. [fill] reads them from a JDBC result set: rows before the offset are skipped and
 * at most the row limit are kept, while every row read still passes [writeRows], so subclasses may write or count
 * them all. Each value is read through [readValue].
 */
open class ExportTask : AutoCloseable {
    private val columnList = mutableListOf<ResultColumn2>()
    /** Observable, so a result grid shows the rows as they come. */
    private val rows: ObservableList<RowValues> = FXCollections.observableArrayList()
    private var maxRows = Int.MAX_VALUE
    private var pageSize = 0
    private var offset = 0
    private var finished = false
    private var readCount = 0

    /** The connection the rows were read over; edits of the rows are written back over it. */
    var connection: Connection? = null
        private set

    /** The rows taken; a subclass that writes rows elsewhere counts them itself. */
    open val rowCount: Int
        get() = rows.size

    val columns: List<ResultColumn2>
        get() = columnList

    fun columns(): MutableList<ResultColumn2> = columnList

    fun items(): ObservableList<RowValues> = rows

    @Synchronized
    open fun reset() {
        columnList.clear()
        rows.clear()
        readCount = 0
        finished = false
    }

    fun setMaxRows(maxRows: Int) {
        this.maxRows = maxRows
    }

    /** The row limit, the size of one loaded page. */
    fun maxRows(): Int = maxRows

    /** The 0-based page the kept rows are: the rows skipped before them, counted in pages. */
    fun page(): Int = if (maxRows in 1 until Int.MAX_VALUE) offset / maxRows else 0

    /** Whether the page is full, so the next page may hold more rows. */
    fun isPageFull(): Boolean = rows.size >= maxRows

    /** The rows the driver fetches in one round trip; 0 leaves the driver's own. */
    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }

    /** The rows of the result skipped before the first kept row. */
    fun setOffset(offset: Int) {
        this.offset = offset
    }

    /** Reads the columns and rows of [rs]; the values are read under the name of the database [connection] is on. */
    fun fill(connection: Connection, rs: ResultSet) {
        val name = connection.metaData.databaseProductName
        if (pageSize > 0) rs.fetchSize = pageSize
        val md = rs.metaData
        this.connection = connection
        columnList.clear()
        for (i in 1..md.columnCount) {
            val type = runCatching { Class.forName(md.getColumnClassName(i)) }.getOrNull()
            columnList.add(ResultColumn2(md.getColumnLabel(i), JdbcTypeConverter.fromJdbcType(md.getColumnType(i)), type, i - 1).apply {
                runCatching {
                    table = md.getTableName(i).takeUnless { it.isNullOrBlank() }
                        ?.let { name -> md.getSchemaName(i).takeUnless { it.isNullOrBlank() }?.let { "$it.$name" } ?: name }
                    baseName = md.getColumnName(i)
                }
            })
        }
        var skipped = 0
        while (rs.next()) {
            if (skipped < offset) {
                skipped++
                continue
            }
            writeRows(RowValues(Array(columnList.size) { readValue(name, rs, columnList[it]) }))
            readCount++
        }
        finish()
    }

    /** The value of [column] in the current row of [rs]. */
    open fun readValue(name: String, rs: ResultSet, column: ResultColumn2): Any? = rs.getObject(column.readMode() + 1)

    /** Takes one row read; it is kept while the rows kept are below the row limit. */
    protected open fun writeRows(rowValues: RowValues) {
        if (rows.size < maxRows) rows.add(rowValues)
    }

    /** Adds a column named [name] after the others, for rows that are added one by one ([addRow]) rather than read. */
    fun addColumn(name: String, valueType: ValueType, type: Class<*>?): ResultColumn2 =
        ResultColumn2(name, valueType, type, columnList.size).also { columnList.add(it) }

    /** Ends the columns added with [addColumn]: the rows that follow start anew. */
    fun finishHeader() {
        rows.clear()
        readCount = 0
    }

    /** Takes one row whose values stand in the order of the columns. */
    fun addRow(row: RowValues) {
        writeRows(row)
        readCount++
    }

    fun finish() {
        finished = true
    }

    fun isFinished(): Boolean = finished

    /** The rows kept. */
    fun rowCount(): Int = rows.size

    fun loadedCount(): Int = rows.size

    /** The rows the result had, kept or not. */
    fun totalCount(): Int = readCount

    fun columnCount(): Int = columnList.size

    fun getColumnCount(): Int = columnList.size

    fun columnName(i: Int): String? = columnList[i].name

    fun getColumnName(i: Int): String? = columnName(i)

    fun columnType(i: Int): ValueType = columnList[i].valueType()

    /** The value of column [i] in the first row, or null without rows. */
    fun getColumnValue(i: Int): Any? = rows.firstOrNull()?.getValue(i)

    fun valueAt(row: Int, column: Int): Any? = rows[row].getValue(column)

    fun getValueAt(row: Int, column: Int): Any? = valueAt(row, column)

    fun getValue(row: Int, column: Int): Any? = valueAt(row, column)

    fun cell(row: Int, column: Int): Any? = valueAt(row, column)

    open val statusText: String?
        get() = if (readCount > rows.size) "Loaded ${rows.size} of $readCount rows" else "Loaded ${rows.size} rows"

    open val hasOutput: Boolean
        get() = rows.isNotEmpty()

    override fun close() {
        finish()
    }
}
