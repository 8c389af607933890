package com.alravia.dbschema.schema

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.generator.engine.generators.Generator
import com.alravia.dbschema.generator.engine.generators.RandomValueGenerator
import com.alravia.dbschema.generator.engine.generators.RegexGenerator
import java.util.Random
import unnamed.AssociatedSequenceGenerator
import unnamed.IdentityGenerator
import unnamed.QueryExecutor
import unnamed.SkipGenerator
import unnamed.TableDataState

/**
 * The data generator's plan for one [table]: a generator for each column, the rows to insert
 * ([Table.getGeneratorRowsCount]) and what the run did: rows inserted, rows that failed and the
 * warnings of both. Foreign key columns take the values of rows that exist in the referenced
 * table, read by [learnFkColumnValues] before the run.
 */
class GeneratorTable(val table: Table) {

    /** Rows inserted by the last run. */
    var succeedCount: Int = 0
        private set

    /** Rows the last run could not insert. */
    var failedCount: Int = 0
        private set

    /** What went wrong with the plan or the last run, one line each. */
    val warnings: MutableList<String> = ArrayList()

    /** Whether the table held rows when the generator last looked. */
    var state: TableDataState = TableDataState.unknown

    private val generators = LinkedHashMap<Column, Generator>()
    private val keyValues = LinkedHashMap<ForeignKey, List<Array<Any?>>>()
    private val random = Random()

    val name: String get() = table.name

    /** The rows to insert: the table's own count, 0 while none is set. */
    val rowsToGenerate: Int get() = table.generatorRowsCount.coerceAtLeast(0)

    /** Starts a run over: counts cleared, a generator picked for each column. */
    fun initialize() {
        succeedCount = 0
        failedCount = 0
        generators.clear()
        for (column in table.attributes) generators[column] = generatorFor(column)
    }

    /**
     * The generator of [column]: identity and sequence columns are left to the database, foreign
     * key columns take existing values (see [generateValuesSet]), a column with a pattern follows
     * it, others get the pattern or random values of their type, and the types nothing describes
     * are skipped.
     */
    private fun generatorFor(column: Column): Generator {
        val rows = rowsToGenerate
        val seed = column.generatorSeed.takeIf { it > -1 }
        val pattern = column.generatorPattern?.takeIf { it.isNotBlank() }
        val type = column.dataType?.valueType
        return when {
            // A serial column (PostgreSQL) is an identity by its type, which the database numbers too.
            column.isIdentity || column.dataType?.name?.endsWith("serial", ignoreCase = true) == true -> IdentityGenerator(rows, 0)
            column.associatedSequence != null -> AssociatedSequenceGenerator(rows, 0)
            isForeignKeyColumn(column) -> SkipGenerator(rows, 0)
            pattern != null -> RegexGenerator(pattern, seed, rows, column.decimal)
            type != null && type in RandomValueGenerator.types -> RandomValueGenerator(type, seed, rows)
            else -> RegexGenerator.defaultPattern(column)?.let { RegexGenerator(it, seed, rows, column.decimal) }
                ?: SkipGenerator(rows, 0)
        }
    }

    private fun isForeignKeyColumn(column: Column): Boolean =
        table.foreignKeys.any { fk -> fk.sourceAttributes.contains(column) && fk.targetEntity is Table }

    /** Whether the INSERT writes [column]: columns with values of their own or of a foreign key. */
    fun columnHasActiveGenerator(column: Column): Boolean {
        if (isForeignKeyColumn(column)) return true
        val generator = generators[column] ?: return false
        return generator !is SkipGenerator && generator !is IdentityGenerator
    }

    /** Whether the database fills [column] from a sequence. */
    fun columnHasSequence(column: Column): Boolean = generators[column] is AssociatedSequenceGenerator

    private fun insertedColumns(): List<Column> =
        table.attributes.filter { columnHasActiveGenerator(it) && !columnHasSequence(it) }

    /** The INSERT of one row, with a parameter for each column the generator writes. */
    fun buildSQL(): String {
        val dbms = Dbms.get(table)
        val qualified = qualifiedName(table, dbms)
        val columns = insertedColumns()
        return "INSERT INTO $qualified (" + columns.joinToString(", ") { dbms.quote(it.name) } + ") VALUES (" +
            columns.joinToString(", ") { "?" } + ")"
    }

    /** Whether rows are left to insert. */
    fun insertMore(): Boolean = succeedCount + failedCount < rowsToGenerate

    /**
     * The values of one row, by column: what each generator makes, null where the column's nulls
     * percentage says so, and for each foreign key the values of one existing referenced row.
     */
    fun generateValuesSet(): Map<Column, Any?> {
        val values = LinkedHashMap<Column, Any?>()
        for ((column, generator) in generators) {
            if (!columnHasActiveGenerator(column) || columnHasSequence(column) || isForeignKeyColumn(column)) continue
            values[column] = if (isNull(column)) null else generator.generate(this, column)
        }
        for ((fk, rows) in keyValues) {
            val row = if (rows.isEmpty()) null else rows[random.nextInt(rows.size)]
            fk.sourceAttributes.forEachIndexed { i, column -> values[column] = row?.get(i) }
        }
        return values
    }

    private fun isNull(column: Column): Boolean =
        !column.isMandatory && column.hasGeneratorNullsPercentage() && random.nextInt(100) < column.generatorNullsPercentage

    /**
     * Reads, for each foreign key of the table, the key values of up to 1000 rows of the
     * referenced table, which the generated rows then point at.
     */
    fun learnFkColumnValues(executor: QueryExecutor) {
        keyValues.clear()
        for (fk in table.foreignKeys) {
            val target = fk.targetEntity as? Table ?: continue
            val dbms = Dbms.get(target)
            val columns = fk.targetAttributes.joinToString(", ") { dbms.quote(it.name) }
            val sql = "SELECT DISTINCT $columns FROM " + qualifiedName(target, dbms)
            val rows = ArrayList<Array<Any?>>()
            executor.createStatement(false).use { statement ->
                statement.maxRows = 1000
                statement.executeQuery(sql).use { rs ->
                    val count = rs.metaData.columnCount
                    while (rs.next()) rows += Array<Any?>(count) { rs.getObject(it + 1) }
                }
            }
            if (rows.isEmpty()) createFlatTextWarn("The table ${target.name} that ${fk.name} references has no rows to point at")
            keyValues[fk] = rows
        }
    }

    private fun qualifiedName(table: Table, dbms: Dbms): String {
        val schema = table.schema
        return listOfNotNull(schema.mdCatalog?.takeIf { it.isNotEmpty() }, schema.mdSchema?.takeIf { it.isNotEmpty() && it != "Default" }, table.name)
            .joinToString(".") { dbms.quote(it) }
    }

    /** Forgets the referenced rows read for the last run. */
    fun resetForeignKeyGenerators() {
        keyValues.clear()
    }

    fun increaseSucceedCount(count: Int) {
        succeedCount += count
        if (count > 0) state = TableDataState.hasData
    }

    fun increaseFailedCount() {
        failedCount++
    }

    /** Keeps [text] as a warning, on one line. */
    fun createFlatTextWarn(text: String) {
        warnings += text.lines().joinToString(" ") { it.trim() }.trim()
    }

    fun clearWarns() {
        warnings.clear()
    }

    /** The generator picked for [column] by the last [initialize]. */
    fun generatorOf(column: Column): Generator? = generators[column]

    /** The tables this one references through its foreign keys, itself left out. */
    fun referencedTables(): List<AbstractTable> =
        table.foreignKeys.mapNotNull { it.targetEntity }.filter { it !== table }.distinct()

    override fun toString(): String = table.name
}
