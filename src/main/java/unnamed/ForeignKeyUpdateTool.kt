/*
 * Applies a batch of foreign key edits to one schema of a project as an AI tool call. process
 * first rejects repeated items. It then turns every item into a PendingForeignKeyUpdate through
 * buildUpdate, which does all lookups and checks, so a bad item fails before apply runs for any
 * key. The note is worked out next, while keys still hold their old virtual flags. Each pending
 * update then captures a revert closure from the current state of its key and tables before apply
 * writes the new values.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateArguments
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateItem
import com.alravia.dbschema.ai.domain.tool.model.edit.key.ForeignKeyUpdateResult
import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

import java.util.Collections
import java.util.IdentityHashMap

class ForeignKeyUpdateTool(
    private val projectStore: ProjectResolver,
    private val context: FeatureLicense,
) : AiToolHandler<ForeignKeyUpdateArguments, ForeignKeyUpdateResult> {
    override val name = "foreign_key_update"
    override val description =
        "Changes foreign keys' actions, virtual flag, comment or comment tags, " +
        "and in a logical design their relation type, cardinality, mandatory flag and range."
    override val tags = setOf(ToolPermission.EditModel)
    override val area = ToolCategory.EditingTheModel
    /**
     * Set to true because createRevert saves every field that apply can write, so the edit can be
     * taken back.
     */
    val undoable = true

    override fun process(arguments: ForeignKeyUpdateArguments): ForeignKeyUpdateResult {
        requireDistinctItems("foreignKeys", arguments.foreignKeys, ::describeForeignKey)
        val syncContext = projectStore.findById(arguments.projectId)
        val project = syncContext.project
        // All items are built and checked here, before persistIfNeeded and before any apply, so
        // one rejected item leaves every key as it was.
        val items = project.toUpdateItems(requireSchema(project, arguments.schema), arguments.foreignKeys)
        // Must run before the changes because persistIfNeeded reads each key's current isVirtual.
        // For example, a real key turned virtual gives continues = false now, but after apply
        // isVirtual would be true and the note would be lost.
        val note = syncContext.persistIfNeeded(items)
        try {
            invokeWithRollback(items) { it.prepare() }
        } catch (e: Exception) {
            // Only a virtual project is refreshed on failure, and the original exception is then
            // rethrown unchanged.
            if (project.isVirtual) project.refresh()
            throw e
        }
        goOffline(syncContext)
        return ForeignKeyUpdateResult(note)
    }

    private fun Project.toUpdateItems(
        schema: Schema,
        items: List<ForeignKeyUpdateItem>,
    ): List<PendingForeignKeyUpdate> {
        // Keys are compared by identity, so only the very same ForeignKey object counts as a
        // repeat, and the error comes while mapping, before anything changes.
        val changed = Collections.newSetFromMap<ForeignKey>(IdentityHashMap())
        return items.map { item ->
            buildUpdate(schema, item).also {
                if (!changed.add(it.foreignKey)) throw newToolError(
                    "Foreign key \"${foreignKeyLabel(it.foreignKey)}\" is in two items of this call; give its changes in one."
                )
            }
        }
    }

    /**
     * Steps run in order: find the table and key, refuse the super-table link, refuse empty items,
     * then convert actions and tags and resolve the logical relation. None of these steps run
     * apply.
     */
    private fun Project.buildUpdate(schema: Schema, item: ForeignKeyUpdateItem): PendingForeignKeyUpdate {
        val table = requireTable(schema, item.table)
        val key = requireForeignKey(table, item.foreignKey)
        if (isSuperTableLink(key)) throw newToolError(
            "Foreign key \"${item.foreignKey}\" is the relation to the table's super-table, which DbSchema keeps in line " +
            "with the table; change the super-table with table_update instead."
        )
        val logicalSpec = LogicalRelationSpec(item.relationType, item.cardinality, item.mandatory, item.rangeFrom, item.rangeTo)
        item.requireChanges(logicalSpec)
        // Action texts are converted through the Dbms of the project's dbId, so conversion follows
        // the project's database type.
        val dbms = Dbms.fromId(dbId)
        val deleteAction = item.onDelete?.let { dbms.toDeleteAction(it) }
        val updateAction = item.onUpdate?.let { dbms.toUpdateAction(it) }
        checkVirtualForeignKey(table, item.virtual)
        // A virtual key made real on a real table needs complete column pairs.
        if (item.virtual == false && key.isVirtual && table !in TreeUnitFilter) key.validateColumnPairs()
        val commentTags = item.commentTags?.let { toTagMap(it) }
        val relation = resolveRelation(this, logicalSpec, key)
        return PendingForeignKeyUpdate(key, item, deleteAction, updateAction, commentTags, relation)
    }

    /**
     * Throws only when every optional field is null and logicalSpec.isSet is false, so an item
     * that gives just a comment passes.
     */
    private fun ForeignKeyUpdateItem.requireChanges(logicalSpec: LogicalRelationSpec) {
        if (onDelete == null && onUpdate == null && virtual == null && comment == null && commentTags == null && !logicalSpec.isSet) throw newToolError(
            "The item of foreign key \"$table.$foreignKey\" changes nothing: give onDelete, onUpdate, virtual, comment, " +
            "commentTags, or a logical design's relationType, cardinality, mandatory, rangeFrom or rangeTo."
        )
    }

    private fun PendingForeignKeyUpdate.prepare(): () -> Unit {
        // The revert is built first, so it holds the values from before apply runs.
        val revert = createRevert()
        return runWithRollback(revert) { apply() }
    }

    /**
     * A null field means leave it as it is, and only non-null values are written. resolveLogical
     * runs only when a logical change is present, and the key is always marked modified.
     */
    private fun PendingForeignKeyUpdate.apply() {
        deleteAction?.let(foreignKey::setDeleteAction)
        updateAction?.let(foreignKey::setUpdateAction)
        item.virtual?.let(foreignKey::setVirtual)
        item.comment?.let(foreignKey::setComment)
        commentTags?.let(foreignKey::setCommentTags)
        logicalChange?.let {
            it.applyTo(foreignKey)
            foreignKey.resolveLogical()
        }
        TreeUnitHelper.markModified(foreignKey)
    }

    /**
     * Saves all five plain fields and the logical relation, not just the ones the item changes,
     * and the closure writes all of them back.
     */
    private fun PendingForeignKeyUpdate.createRevert(): () -> Unit {
        val previousDeleteAction = foreignKey.getDeleteAction()
        val previousUpdateAction = foreignKey.getUpdateAction()
        val previousVirtual = foreignKey.isVirtual
        val previousComment = foreignKey.getComment()
        val previousCommentTags = foreignKey.getCommentTags()
        val previousLogical = ForeignKeyRelation(foreignKey.relationType, foreignKey.isLogicalMandatory, foreignKey.relationCardinality,
            foreignKey.logicalRangeFrom, foreignKey.logicalRangeTo)
        // Column pairs and tables are put back only for a logical change.
        val previousColumnPairs = foreignKey.sourceAttributes.zip(foreignKey.targetAttributes)
        // distinct() keeps a self-referencing key from snapshotting its table twice, and
        // filterIsInstance skips any entity that is not a Table.
        val snapshots = if (logicalChange == null) emptyList()
            else listOf(foreignKey.entity, foreignKey.targetEntity).distinct()
                .filterIsInstance<Table>()
                .map(::snapshotTable)
        return {
            foreignKey.setDeleteAction(previousDeleteAction)
            foreignKey.setUpdateAction(previousUpdateAction)
            foreignKey.setVirtual(previousVirtual)
            foreignKey.setComment(previousComment)
            foreignKey.setCommentTags(previousCommentTags)
            previousLogical.applyTo(foreignKey)
            // The column pairs are rebuilt from the copies taken by zip before each table snapshot
            // is restored.
            if (snapshots.isNotEmpty()) {
                foreignKey.clearAttributes()
                for ((source, target) in previousColumnPairs) foreignKey.addColumns(source, target)
                for (restore in snapshots) restore()
            }
            TreeUnitHelper.markModified(foreignKey)
        }
    }

    private fun snapshotTable(table: Table): () -> Unit {
        // Captures the table's columns, their mandatory flags and each index's columns for undo.
        val columns = Collections.newSetFromMap<Column>(IdentityHashMap()).apply { addAll(table.columns) }
        val mandatories = IdentityHashMap<Column, Boolean>()
        for (column in table.columns) mandatories[column] = column.isMandatory
        val indexColumns = IdentityHashMap<Index, List<Column>>()
        // toList copies each index's column list, so later in-place edits to index.columns do not
        // alter the snapshot.
        for (index in table.indexes) indexColumns[index] = index.columns.toList()
        return { table.restoreTable(indexColumns, columns, mandatories) }
    }

    /**
     * Any index missing from the snapshot was added later and is marked for deletion. An index
     * whose columns differ is refilled in place, for example from [a, b] back to [a]. Unchanged
     * indexes are left untouched and are not marked.
     */
    private fun Table.restoreTable(
        indexColumns: Map<Index, List<Column>>,
        columns: Set<Column>,
        mandatories: Map<Column, Boolean>,
    ) {
        for (index in indexes) {
            val before = indexColumns[index]
            if (before == null) index.markForDeletion()
            else if (index.columns.toList() != before) {
                index.columns.clear()
                index.columns.addAll(before)
                TreeUnitHelper.markModified(index)
            }
        }
        // Any column not in the identity set was added after the snapshot, so it is marked for
        // deletion even if it shares a name with an old column.
        for (column in this.columns) if (column !in columns) column.markForDeletion()
        for ((column, before) in mandatories) if (column.isMandatory != before) {
            column.isMandatory = before
            TreeUnitHelper.markModified(column)
        }
    }

    /**
     * Skipped when the key's own entity is virtual. Otherwise it fails on an empty source list or
     * on any null source column, then checks that the target columns form a referenced key.
     */
    private fun ForeignKey.validateColumnPairs() {
        if (entity.isVirtual) return
        if (sourceAttributes.isEmpty() || sourceAttributes.contains(null)) throw newToolError(
            "Foreign key \"${foreignKeyLabel(this)}\" has no complete column pairs, which a key that reaches the database " +
            "needs; delete it and create it again with its columns."
        )
        checkReferencedKeyExists(targetEntity, targetAttributes)
    }

    /**
     * Returns the offline message at the first key that leaves the virtual-only case, for example
     * a real key on a real table. It returns null only when no such key is found.
     */
    private fun SyncContext.persistIfNeeded(items: List<PendingForeignKeyUpdate>): String? {
        for (it in items) {
            // No note when every key sits on a virtual table or stays virtual.
            val continues = it.foreignKey.entity in TreeUnitFilter || (it.foreignKey.isVirtual && (it.item.virtual ?: it.foreignKey.isVirtual))
            if (!continues) return offlineMessage(this, context)
        }
        return null
    }

    /**
     * Supplies the label that requireDistinctItems uses when it reports a repeated item.
     */
    private fun describeForeignKey(foreignKey: ForeignKeyUpdateItem) = "foreign key \"${foreignKey.table}.${foreignKey.foreignKey}\""

    companion object
}
