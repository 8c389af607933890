package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.table.DiagramPlacement
import com.alravia.dbschema.ai.domain.tool.model.edit.table.CreatedTable
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableCreateResult
import com.alravia.dbschema.ai.domain.tool.model.edit.table.TableSpec
import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

internal class TableCreateTool(private val connections: ProjectResolver, private val toolContext: FeatureLicense) : AiToolHandler<TableCreateArguments, TableCreateResult> {
    private val toolName = "table_create"
    private val scopes = setOf(ToolPermission.EditModel)
    private val category = ToolCategory.EditingTheModel

    override val name: String get() = toolName
    override val description get() = "Creates tables with their columns, keys, indexes, checks and foreign keys, which may refer to each other, and can place them on a diagram."
    override val tags get() = scopes
    override val area get() = category

    /**
     * Creates the tables.
     */
    override fun process(arguments: TableCreateArguments): TableCreateResult {
        requireDistinctItems("tables", arguments.tables) { quoteName(it) }
        val registered = connections.findById(arguments.projectId)
        val project = registered.project
        val schema = requireSchema(project, arguments.schema)
        val drafts = buildDrafts(project, schema, arguments.tables)
        attachTables(schema, drafts)
        // The notice is built before any table is created.
        val notice = offlineNoticeForUnits(registered, toolContext, listOf(schema))

        // Nothing is created until the drafts have passed the trial in attachTables.
        val tables = createTableObjects(project, schema, drafts)

        // Runs only after every table was created, since a failure rethrows first.
        goOffline(registered)
        return TableCreateResult(tables = tables, note = notice)
    }

    /**
     * Creates the tables in the schema, then the columns, indexes and checks
     * of every table, then the foreign keys, so a key can refer to a table of
     * the same set. Marks every new table for deletion when anything fails.
     */
    private fun createTableObjects(project: Project, schema: Schema, drafts: List<TableDraft>): List<CreatedTable> {
        val tables = mutableListOf<Table>()
        try {
            for (draft in drafts) {
                tables.add(schema.createTable(draft.name))
            }
            // Non-deferred mode builds the real foreign keys instead of only their relations.
            val pieces = appendForeignKeys(tables, drafts, deferred = false)
            // The drafts, tables and pieces lists share one index, as tables were added in draft
            // order.
            return drafts.indices.map { toCreatedTable(project, tables[it], drafts[it], pieces[it]) }
        } catch (error: Exception) {
            // Only tables created before the failure are in the list, so only those are marked.
            for (table in tables) {
                table.markForDeletion()
            }
            // The refresh follows the marking so the project reflects the removed tables before
            // the error is rethrown.
            project.refresh()
            throw error
        }
    }

    /**
     * Builds the whole table set before it is committed, so a bad item names
     * itself and cannot leave a half-created table behind.
     */
    private fun buildDrafts(project: Project, schema: Schema, specs: List<TableSpec>): List<TableDraft> {
        val parts = mutableListOf<TableDraft>()
        for (spec in specs) {
            val name = validateTableName(schema, spec.table, "table", null)
            // Names are compared ignoring case, so "Orders" and "orders" count as the same table.
            if (parts.any { it.name.equals(name, ignoreCase = true) }) {
                throw newToolError("Two items create the table \"$name\"; give each table its own name.")
            }
            val hasColumns = spec.columns.isNotEmpty()
            // A table without columns is allowed only when the project permits empty units.
            if (!hasColumns && !TreeUnitUtils.isDocumentDatabase(project)) {
                throw newToolError("Table \"$name\" needs at least one column; give columns.")
            }
            val commentTags = toTagMap(spec.commentTags)
            val placement = spec.diagram
            // Placement is resolved now, so a bad diagram or half-given point fails before
            // anything is created.
            val placer = if (placement != null) placeOnDiagram(project, name, placement) else null
            parts.add(TableDraft(name, spec, commentTags, placer))
        }
        return parts
    }

    /**
     * Adds temporary tables for the drafts to the schema and builds their
     * parts and foreign keys, so the items are checked against each other
     * before anything is created. Afterwards the temporary tables and the
     * relations their keys added to the target tables are removed again.
     */
    private fun attachTables(schema: Schema, drafts: List<TableDraft>) {
        // These tables are only built here; they join the schema in the loop below.
        val tables = drafts.map { draft -> Table(schema, draft.name) }
        try {
            for (table in tables) {
                schema.tables.add(table)
            }
            // Deferred mode only creates relations, enough to check each key against its target.
            appendForeignKeys(tables, drafts, deferred = true)
        } finally {
            for (table in tables) {
                // Removing the relations first keeps target tables from holding keys of tables
                // that are about to vanish; this runs even when the trial throws.
                for (key in table.foreignKeys) {
                    key.getTargetEntity().getIncomingRelations().remove(key)
                }
                schema.tables.remove(table)
            }
        }
    }

    /**
     * Builds the columns, indexes and checks of every table first, then the
     * foreign keys, so a key can refer to columns of any table of the set.
     */
    private fun appendForeignKeys(tables: List<Table>, drafts: List<TableDraft>, deferred: Boolean): List<TablePieces> {
        // All columns of every table exist before the first foreign key is resolved.
        val pieces = tables.zip(drafts) { table, draft -> buildTableParts(table, draft.spec) }
        return tables.indices.map { index ->
            TablePieces(pieces[index].indexes, pieces[index].constraints + buildForeignKeys(tables[index], drafts[index].spec, deferred))
        }
    }

    private fun buildTableParts(table: Table, spec: TableSpec): TablePieces {
        val names = mutableListOf<String>()
        // Each definition sees the names built so far, so a column can be checked against earlier
        // ones of the same table.
        val definitions = spec.columns.map { buildColumnDefinition(table, it, names).also { d -> names.add(d.name) } }
        val warnings = definitions.flatMap { it.warnings }
        definitions.forEach { createColumn(table, it) }
        // Validated after all columns are added, so the check sees the whole column set.
        Dbms.get(table.getDbId()).validateCreatedUnit(table)
        val indexes = mutableListOf<Any>()
        for (indexSpec in spec.indexes) {
            indexes.addAll((buildIndex(table, indexSpec).columns.map { it.toString() }))
        }
        // Identity is checked once all columns exist, after the indexes are built.
        for (column in table.columns) {
            validateIdentityPlacement(table, column)
        }
        for (checkSpec in spec.checks) {
            buildCheck(table, checkSpec)
        }
        return TablePieces(indexes, warnings)
    }

    /**
     * Builds the foreign keys of a table and collects what each of them reports.
     */
    private fun buildForeignKeys(table: Table, spec: TableSpec, deferred: Boolean): List<Any> {
        val options = mutableListOf<Any>()
        for (keySpec in spec.foreignKeys) {
            val builder = resolveForeignKey(table, keySpec)
            if (deferred) builder.createRelation() else builder.build()
            options.addAll(builder.options)
        }
        return options
    }

    private fun toCreatedTable(project: Project, table: Table, draft: TableDraft, pieces: TablePieces): CreatedTable {
        table.setComment(draft.spec.comment)
        table.commentTags = draft.commentTags
        // The default storage is applied only when it is not blank.
        val storage = Dbms.get(project.getDbId()).defaultTableStorage.getValue().trimToNull()
        if (storage != null) {
            table.setOptions(storage)
        }
        val placement = draft.placement?.placeTable(table)
        return CreatedTable(
            table.getName(),
            table.getColumns().map { summarizeColumn(it) },
            table.getIndexes().map { it.name }.ifEmpty { null },
            table.getConstraints().map { it.name }.ifEmpty { null },
            table.getForeignKeys().map { it.name }.ifEmpty { null },
            pieces.indexes.map { it.toString() }.ifEmpty { null },
            placement,
            pieces.constraints.map { it.toString() }.ifEmpty { null },
        )
    }

    private fun placeOnDiagram(project: Project, name: String, placement: DiagramPlacement): TablePlacer {
        val diagram = findDiagram(project, placement.name)
        val x = placement.x
        val y = placement.y
        // Exactly one of x and y given is an error; with neither, the point is null.
        if ((x == null) != (y == null)) {
            throw newToolError("The diagram placement of table \"$name\" takes x and y together; give both, or neither.")
        }
        val point = if (x != null && y != null) DoublePoint2(x, y) else null
        return TablePlacer(diagram, point)
    }

    private fun quoteName(spec: TableSpec): String {
        return "\"" + spec.table + "\""
    }
}
