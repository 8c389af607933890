/*
 * Answers the table_get tool for one schema. process checks the requested names, resolves the
 * project's schema and looks up each name among tables, views and materialized views. It then
 * builds a TableGetEntry for each one found, with entryOf, columnsOf, outgoing and pairsOf.
 * Entries are added until their serialized length reaches a budget; names not found go to missing,
 * and names that did not fit go to leftOut. The detail level decides which optional fields are
 * filled, and items marked for deletion are skipped throughout.
 */
package unnamed

import com.alravia.dbschema.ai.domain.target.list.Detail
import com.alravia.dbschema.ai.domain.tool.model.read.ColumnPair
import com.alravia.dbschema.ai.domain.tool.model.read.IncomingForeignKey
import com.alravia.dbschema.ai.domain.tool.model.read.ModelObjectKind
import com.alravia.dbschema.ai.domain.tool.model.read.OutgoingForeignKey
import com.alravia.dbschema.ai.domain.tool.model.read.TableCheckConstraint
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetArguments
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetColumn
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetEntry
import com.alravia.dbschema.ai.domain.tool.model.read.TableGetResult
import com.alravia.dbschema.ai.domain.tool.model.read.TableIndex
import com.alravia.dbschema.ai.domain.tool.model.read.TablePrimaryKey
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.MaterializedView
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.View

/**
 * Reads tables, views and materialized views of one schema with their columns, keys, indexes,
 * checks and the foreign keys that leave or reach them (the tool object_get points tables to).
 */
class TableGetTool(private val projects: ProjectResolver) : AiToolHandler<TableGetArguments, TableGetResult> {
    /**
     * These are the AiToolHandler properties this handler fills; the tool needs only the ReadModel
     * permission.
     */
    override val name: String = "table_get"

    override val description: String = "Reads tables, views or materialized views of one schema: columns, primary key, indexes, checks and the foreign keys that leave or reach them."

    override val tags: Set<ToolPermission> = setOf(ToolPermission.ReadModel)

    override val area: ToolCategory = ToolCategory.ReadingTheModel

    /**
     * The checks run in order: repeated names, then the count limit, then the project and schema
     * lookup.
     */
    override fun process(arguments: TableGetArguments): TableGetResult {
        requireDistinctItems("tables", arguments.tables) { "table \"$it\"" }
        // 100 names pass and 101 are refused; the message gives the count that was sent.
        if (arguments.tables.size > 100) throw newToolError("tables holds ${arguments.tables.size} names; give at most 100.")
        val schema = requireSchema(projects.findById(arguments.projectId).project, arguments.schema)
        // Each name maps to its table, or to null when nothing matches, so the entries, missing
        // and the split below all use the same lookup result.
        val found = arguments.tables.associateWith { lookup(schema, it) }
        // Only found names are weighed, so getValue(it)!! cannot meet a null. Each entry weighs
        // the length of its serialized form against the 60000 budget; names whose entries do not
        // fit come back in leftOut rather than in tables.
        val answer = splitByWeight(
            list = arguments.tables.filter { found[it] != null },
            answerOf = { entryOf(found.getValue(it)!!, arguments.detail) },
            weightOf = { serializedLength(TableGetEntry.serializer(), it) },
            budget = 60000
        )
        // detail is echoed only for SUMMARY, so a FULL answer leaves it null; empty missing and
        // leftOut lists become null as well.
        return TableGetResult(
            detail = arguments.detail.takeIf { it == Detail.SUMMARY },
            tables = answer.answers.map { it as TableGetEntry },
            missing = arguments.tables.filter { found[it] == null }.ifEmpty { null },
            leftOut = answer.leftOut.map { it as String }.ifEmpty { null }
        )
    }

    /**
     * Folders are searched in this order with an exact, case-sensitive name match, so a table
     * hides a view or materialized view of the same name.
     */
    private fun lookup(schema: Schema, name: String): AbstractTable? =
        listOf(schema.tables, schema.views, schema.materializedViews)
            .firstNotNullOfOrNull { folder -> folder.notMarkedForDeletion().firstOrNull { it.name == name } }

    private fun entryOf(table: AbstractTable, detail: Detail): TableGetEntry {
        // With anything but FULL, every optional field below is null, while names, kinds, columns,
        // types, the primary key and the foreign keys still come through.
        val full = detail == Detail.FULL
        // Only a plain Table has a type, scripts and a super table; for views these fields stay
        // null.
        val plain = table as? Table
        // A primary key marked for deletion counts as none. A live one is also left out of indexes
        // by identity, so it is listed only once.
        val primaryKey = table.primaryKey?.takeIf { !it.isMarkedForDeletion }
        // The type is left out when it is the enum's first constant. superTable is given at every
        // detail level. Incoming keys from the table itself are left out, because they already
        // appear among the outgoing foreign keys.
        return TableGetEntry(
            name = table.name,
            schema = table.schema.nameWithCatalog,
            kind = when (table) {
                is MaterializedView -> ModelObjectKind.MATERIALIZED_VIEW
                is View -> ModelObjectKind.VIEW
                else -> ModelObjectKind.TABLE
            },
            type = plain?.type?.takeIf { full && it.ordinal != 0 }?.toString(),
            comment = table.comment.takeIf { full },
            commentTags = toTagValues(table).takeIf { full },
            options = table.options?.takeIf { full && it.isNotBlank() },
            specificationOptions = table.specificationOptions?.takeIf { full && it.isNotBlank() },
            preScript = plain?.preScript?.takeIf { full && it.isNotBlank() },
            postScript = plain?.postScript?.takeIf { full && it.isNotBlank() },
            superTable = plain?.superTable?.nameWithSchemaName,
            superTableDiscriminator = plain?.superTableDiscriminator?.takeIf { full },
            columns = columnsOf(table.columns.notMarkedForDeletion(), full),
            primaryKey = primaryKey?.let { TablePrimaryKey(it.name, it.columns.map(Column::getNameWithPath)) },
            indexes = table.indexes.notMarkedForDeletion().filter { it !== primaryKey && full }
                .map { TableIndex(it.name, it.type.toString(), it.columns.map(Column::getNameWithPath)) }.ifEmpty { null },
            checkConstraints = table.constraints.notMarkedForDeletion().filter { full }
                .map { TableCheckConstraint(it.name, it.text) }.ifEmpty { null },
            foreignKeys = table.foreignKeys.notMarkedForDeletion().map { outgoing(it, full) }.ifEmpty { null },
            incomingForeignKeys = table.incomingRelations.filter { !it.isMarkedForDeletion && it.entity !== table }
                .map { IncomingForeignKey(it.name, it.entity.nameWithSchemaName, pairsOf(it)) }.ifEmpty { null }
        )
    }

    /** Each column followed by its sub-columns, named by their path. */
    private fun columnsOf(columns: List<Column>, full: Boolean): List<TableGetColumn> = columns.flatMap { column ->
        listOf(
            TableGetColumn(
                name = column.nameWithPath,
                type = column.typeString,
                mandatory = column.isMandatory,
                default = column.defaultValue?.takeIf { full && it.isNotEmpty() },
                identity = column.identity?.takeIf { full && it.isNotEmpty() },
                computed = column.definition?.takeIf { full && column.isFunctionalColumn },
                unsigned = true.takeIf { full && column.isUnsigned },
                virtual = true.takeIf { full && column.isVirtual },
                comment = column.comment.takeIf { full },
                commentTags = toTagValues(column).takeIf { full }
            )
        ) + columnsOf(column.subColumns.notMarkedForDeletion(), full)
    }

    /**
     * Logical fields are filled only at FULL detail on a project in logical design. The range
     * bounds need, in addition, a cardinality named "Range".
     */
    private fun outgoing(foreignKey: ForeignKey, full: Boolean): OutgoingForeignKey {
        val logical = full && foreignKey.entity.schema.project?.isLogicalDesign == true
        // A delete or update action of noAction is left out, so only actions that differ from it
        // appear.
        return OutgoingForeignKey(
            name = foreignKey.name,
            columns = pairsOf(foreignKey),
            target = foreignKey.targetEntity.nameWithSchemaName,
            deleteAction = foreignKey.deleteAction.takeIf { full && it != ForeignKeyAction.noAction }?.name,
            updateAction = foreignKey.updateAction.takeIf { full && it != ForeignKeyAction.noAction }?.name,
            virtual = true.takeIf { full && foreignKey.isVirtual },
            relationType = foreignKey.relationType?.takeIf { logical }?.toString(),
            cardinality = foreignKey.relationCardinality?.takeIf { logical }?.toString(),
            logicalMandatory = foreignKey.isLogicalMandatory.takeIf { logical },
            rangeFrom = foreignKey.logicalRangeFrom.takeIf { logical && foreignKey.relationCardinality?.name == "Range" },
            rangeTo = foreignKey.logicalRangeTo.takeIf { logical && foreignKey.relationCardinality?.name == "Range" }
        )
    }

    /**
     * Source and target columns are paired by position, and zip stops at the shorter list. A null
     * attribute gives a null name in its pair.
     */
    private fun pairsOf(foreignKey: ForeignKey): List<ColumnPair> =
        foreignKey.sourceAttributes.zip(foreignKey.targetAttributes) { from, to -> ColumnPair(from?.nameWithPath, to?.nameWithPath) }

    companion object
}
