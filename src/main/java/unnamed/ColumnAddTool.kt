/*
 * Adds one or more columns to a table found by project id, schema and table name. process checks
 * the request and builds each column definition in order, so later specs see the names chosen by
 * earlier ones. It then takes the offline notice for the table, creates the columns, and returns
 * their summaries with the warnings of all specs. createColumns creates them one at a time; if any
 * creation throws, it marks those already created for deletion and refreshes the project before
 * rethrowing.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnAddArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.column.ColumnAddResult
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Table

/** Adds columns to a table. */
class ColumnAddTool(
    private val projectRegistry: ProjectResolver,
    private val toolContext: FeatureLicense,
) : AiToolHandler<ColumnAddArguments, ColumnAddResult> {

    override val name = "column_add"

    override val description = "Adds columns to a table."

    override val tags = setOf(ToolPermission.EditModel)

    override val area = ToolCategory.EditingTheModel

    /** Adds columns to a table. */
    override fun process( arguments: ColumnAddArguments): ColumnAddResult {
        val c = projectRegistry.findById(arguments.projectId)
        val table = c.project
                .requireSchema(arguments.schema)
                .requireTable(arguments.table)
        if (arguments.columns.isEmpty()) throw newToolError("Give at least one column to add in columns.")
        // Resolve each spec on top of the actual columns plus the earlier specs.
        val names = mutableListOf<String>()
        val planned = arguments.columns.map {
            val lj = buildColumnDefinition(table, it, names)
            // Added only after its own definition is built, so each spec sees the names before it
            // but never its own.
            names.add(lj.name)
            lj
        }
        val note = offlineNoticeForUnits(c, toolContext, listOf(table))
        val created = createColumns(c, table, planned)
        goOffline(c)
        val columns = created.map { summarizeColumn(it) }
        // When no spec yields a warning, the result carries null, not an empty list.
        val warnings = planned.flatMap { it.warnings }.ifEmpty { null }
        return ColumnAddResult(columns = columns, warnings = warnings, note = note)
    }

    /** Adds the columns, pulling back any addition already made this
     *  call when one of them fails. */
    private fun createColumns(
        c: SyncContext,
        table: Table,
        list: List<CheckedColumn>,
    ): List<Column> {
        val result = mutableListOf<Column>()
        try {
            list.forEach { lj -> result.add(createColumn(table, lj)) }
            return result
        } catch (e: Exception) {
            // Holds only the columns created before the throw; the failing one never reached the
            // list.
            result.forEach { it.markForDeletion() }
            c.project.refresh()
            throw e
        }
    }

    companion object

}
