/*
 * Implements the data_sample tool, which returns the first rows of the listed tables. map builds
 * the confirmation text from the raw arguments without opening a connection. process opens the
 * connection, resolves the schema and each table name, then runs sampleTables inside
 * sampler.runInConnector, one query per resolved table against a shared character budget. Names
 * the resolver cannot find come back in missing, and tables skipped once the budget is spent come
 * back in leftOut.
 */
package unnamed

import kotlin.time.toKotlinDuration

import com.alravia.dbschema.ai.domain.tool.database.read.DataSampleArguments
import com.alravia.dbschema.ai.domain.tool.database.read.DataSamples
import com.alravia.dbschema.ai.domain.tool.database.read.TableSample
import com.alravia.dbschema.schema.Connector
import kotlinx.serialization.json.JsonPrimitive

public class DataSampleTool(
    private val connections: ConnectorLookup,
    private val connectors: ConnectionResolver,
    private val sampler: ConnectorOperations,
    private val tableLister: (QueryExecutor) -> List<QualifiedName>,
    private val nameResolverFactory: (QueryExecutor, QualifiedName) -> ReadableTables,
) : AiToolHandler<DataSampleArguments, DataSamples>,
    Mapper<DataSampleArguments> {

    public override val name: String = "data_sample"

    public override val description: String =
        "Reads the first rows of tables or views in a live database, through SQL that DbSchema writes, in a transaction that DbSchema rolls back."

    public override val timeout: kotlin.time.Duration = ToolTimeouts.defaultTimeout.toKotlinDuration()

    public override val executorKind: ExecutorKind = ExecutorKind.BACKGROUND

    public override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadData)

    public override val area: ToolCategory = ToolCategory.Database

    /**
     * The direct-statement check runs only when a usable connector is found; otherwise tags are
     * returned unchecked.
     */
    public override fun getRisksFor(arguments: DataSampleArguments): Set<ToolPermission> {
        connections.findUsableConnector(arguments.connectionId)?.let { requireDirectStatements(it) }
        return tags
    }

    /**
     * Validates as process does, so a bad request fails already at confirmation; an unknown
     * connection yields empty details instead of an error. One SELECT per table is built from the
     * names as given, joined by ";\n".
     */
    public override fun map(arguments: DataSampleArguments): ConfirmationDetails {
        validateTables(arguments.tables)
        LimitValidator.requireLimit(arguments.limit)
        val connector =
            connections.findConnector(arguments.connectionId) ?: return ConfirmationDetails()
        // The text is split at its first dot: "cat.sales" gives schema "cat" and name "sales",
        // while "a.b.c" gives schema "a" and name "b.c".
        val schema = parseTableRef(arguments.schema)
        val selects = arguments.tables.joinToString(";\n") { table ->
            connector.selectSqlFor(schema, table)
        }
        return ConfirmationDetails(
            statements = ConfirmationStatements(
                text = selects,
                language = SyntaxLanguage.SQL,
            ),
            warnings = listOf("The AI receives at most the first ${arguments.limit} rows of each table."),
        )
    }

    public override fun process(arguments: DataSampleArguments): DataSamples {
        validateTables(arguments.tables)
        LimitValidator.requireLimit(arguments.limit)
        val connector = connectors.openConnection(arguments.connectionId)
        // Table names are checked before the runner starts, so a name holding a quote character
        // fails before anything is read.
        for (table in arguments.tables) DataSampleSql.checkName(connector.dbId, "table", table)
        return sampler.runInConnector(connector) { runner: ReadOnlyQueryRunner ->
            val schema = SchemaLookup.requireSchema(tableLister(runner.connection), arguments.schema)
            val resolver = nameResolverFactory(runner.connection, schema)
            val resolution = splitResolvable(arguments.tables, resolver)
            // missing stays null, not an empty list, when every name resolved.
            sampleTables(runner, connector.dbId, schema, resolution.resolved, arguments.limit)
                .copy(missing = resolution.unresolved.takeIf { it.isNotEmpty() })
        } as DataSamples
    }

    private fun sampleTables(
        queries: ReadOnlyQueryRunner,
        dbId: String,
        schema: QualifiedName,
        tables: List<QuotedTable>,
        keepRows: Int,
    ): DataSamples {
        val samples = ArrayList<TableSample>()
        // One budget of 30,000 characters covers all tables; each query gets whatever is left as
        // its totalCap, and any single cell is capped at 1,000.
        var characterBudget = 30_000
        tables.forEachIndexed { index, table ->
            if (characterBudget < 1) return DataSamples(tables = samples, leftOut = remainingTables(tables, index))
            val rows = queries.query(
                sql = DataSampleSql.selectSql(dbId, schema, table.quoted),
                rowLimit = keepRows,
                cellCap = 1_000,
                totalCap = characterBudget,
            )
            // The first table is kept even when it hits the size cap, so the answer always holds
            // some rows; a later capped table is dropped whole. With tables A, B and C, where A
            // uses 29,000 characters and B then stops at the cap, the answer holds A, and leftOut
            // is [B, C].
            if (index > 0 && rows.stoppedAtSizeCap) return DataSamples(tables = samples, leftOut = remainingTables(tables, index))
            samples.add(DataSampleSql.toTableSample(rows, table.quoted))
            // The budget can fall to zero or below, which stops the loop at the next table.
            characterBudget -= rows.countCharacters()
        }
        return DataSamples(tables = samples)
    }

    private fun splitResolvable(
        tables: List<String>,
        resolver: ReadableTables,
    ): TableResolution {
        val resolved = ArrayList<QuotedTable>()
        val unresolved = ArrayList<String>()
        tables.forEach { name ->
            val canonical = resolver.resolveTableName(name)
            // Both lists keep the order in which the names were requested.
            if (canonical == null) unresolved.add(name) else resolved.add(QuotedTable(name, canonical))
        }
        return TableResolution(resolved, unresolved)
    }

    /**
     * Starts at index inclusive and reports the requested names, not the canonical ones.
     */
    private fun remainingTables(
        tables: List<QuotedTable>,
        index: Int,
    ): List<String> = tables.subList(index, tables.size).map(QuotedTable::name)

    private fun validateTables(tables: List<String>) {
        // Duplicate names are refused; each item is rendered as a JSON string literal for the
        // check's output.
        requireDistinctItems("tables", tables) { it.toJsonString() }
    }

    private fun parseTableRef(value: String): QualifiedName {
        val separator = value.indexOf('.')
        // A leading dot or no dot keeps the whole text as the name with no schema part; in
        // selectSql the schema field of the result is read as the catalog.
        return if (separator > 0) {
            QualifiedName(
                name = value.substring(separator + 1),
                schema = value.substring(0, separator),
            )
        } else {
            QualifiedName(value, null)
        }
    }

    private fun Connector.selectSqlFor(schema: QualifiedName, table: String): String =
        DataSampleSql.selectSql(dbId, schema, table)

    private fun String.toJsonString(): String = JsonPrimitive(this).toString()

    public companion object;
}
