package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.GeneratorTable
import com.alravia.dbschema.sys.util.SqlUtil
import java.sql.PreparedStatement
import kotlin.math.min

/**
 * A task that generates and inserts fake data rows into a single table and collects generation statistics.
 *
 * The batch size starts with 1 and doubles after each successful batch up to the configured maximum. When a
 * batch fails, its rows are inserted one by one so each failing row is logged individually and the batch size
 * falls back to 1.
 */
open class TableDataInserter(_executor: QueryExecutor, private val table: GeneratorTable) : TableTask(_executor) {
    /**
     * Built from the table at construction, replaceable through setSql; the prepared statement
     * keeps the text from the first flush.
     */
    private var sql: String
    init {
        table.initialize()
        sql = table.buildSQL()
        label("Generate data")
    }
    override fun getSql() = sql
    override fun setSql(value: String ) { sql = value }

    /** Current batch size, starting with 1 and doubling up to the configured maximum. */
    private var batchSize = 1
    /**
     * Holds generated rows until the next flush; cleared after every flush, whether it succeeded
     * or failed.
     */
    private val rowBuffer = RowBuffer()
    private var firstBatch = true

    /** Time of the last flush in milliseconds, used for the time based batch cycle. */
    private var lastFlushTime: Long = System.currentTimeMillis()

    /** The INSERT statement, prepared lazily at the first flush and reused afterwards. */
    private var statement: PreparedStatement? = null

    @Suppress("DuplicatedCode")
    override fun finish() {
        // Foreign key values are learned before generation starts and the generators are reset
        // afterwards for the next run.
        table.learnFkColumnValues(executor)
        insertRows(executor)
        table.resetForeignKeyGenerators()
    }

    /** Generates and inserts rows in batch cycles, see [rowBuffer]. */
    private fun insertRows(we: QueryExecutor) {
        while (table.insertMore() && !isCancelled) {
            try {
                rowBuffer.add(HashMap(table.generateValuesSet()))
                // Flushes on a full batch, when buffered plus inserted and failed rows reach the
                // target count (as insertMore counts them), or when the flush interval has passed.
                val flushDue = rowBuffer.size() >= batchSize || rowBuffer.size() + table.succeedCount + table.failedCount >= table.rowsToGenerate || (System.currentTimeMillis() - lastFlushTime) > AppContext.instance.flushSettings().flushInterval
                if (flushDue) {
                    flush(we)
                    lastFlushTime = System.currentTimeMillis()
                }
            } catch (e: Throwable) {
                table.increaseFailedCount()
                table.createFlatTextWarn(SqlUtil.collectMessages(e).joinToString("\n"))
            }
        }
        // Flushes the remainder left after the loop ends or is cancelled, even when the buffer is
        // empty.
        flush(we)
    }

    /**
     * Inserts the buffered rows as one batch. If the batch fails, the rows are inserted one by one and the
     * failing ones are logged.
     */
    fun flush(we: QueryExecutor) {
        val stmt = statement ?: we.prepare(getSql()).also { statement = it }
        try {
            we.beginBatch(firstBatch)
            we.logBatch(getSql(), parameters)
            // Auto-commit is off so the whole batch commits at once and single rows can be rolled
            // back.
            we.setAutoCommit(false)
            firstBatch = false
            for (i in 0 until rowBuffer.size()) {
                bindRow(stmt, rowBuffer[i])
                stmt.addBatch()
            }
            stmt.executeBatch()
            we.commit()
            table.increaseSucceedCount(rowBuffer.size())
            // Doubles per successful batch: 1, 2, 4, ... capped at the maximum, e.g. 512 with a
            // maximum of 500 gives 500.
            batchSize = min(AppContext.instance.batchSettings().maxBatchSize.toDouble(), (2 * batchSize).toDouble()).toInt()
            we.endBatch()
            rowBuffer.clear()
        } catch (e: Exception) { // the batch update has failed, inserting the rows one by one to detect the failing rows
            // The rows the batch ran before its failing one are still in the open transaction: drop them before the retry.
            we.rollback()
            for (i in 0 until rowBuffer.size()) {
                try {
                    bindRow(stmt, rowBuffer[i])
                    stmt.executeUpdate()
                    we.commit()
                    table.increaseSucceedCount(1)
                } catch (e2: Exception) {
                    // Rolls back the failed row only; earlier rows in the loop were already
                    // committed.
                    we.rollback()
                    table.increaseFailedCount()
                    table.createFlatTextWarn(SqlUtil.collectMessages(e2).joinToString(", "))
                    we.logError(e2.localizedMessage)
                }
            }
            rowBuffer.clear()
            batchSize = 1
        }
        clearParameters()
        onComplete()
    }

    /**
     * Binds one generated data set of generated columns into the INSERT statement assuming the remaining
     * columns (sequences and columns without a generator) are processed by the database.
     */
    private fun bindRow(statement: PreparedStatement, map: Map<Column, Any?>) {
        clearParameters()
        for (o in table.table.attributes) {
            val column = o as Column
            // Columns with a sequence or no active generator are left to the database, so binding
            // order follows the attributes list.
            if (table.columnHasActiveGenerator(column) && !table.columnHasSequence(column)) {
                addValue(ColumnValue(map[column], column.dataType))
            }
        }
        applyParameters(statement)
    }

    open fun onComplete() {}
}
