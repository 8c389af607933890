/*
 * Holds the data of a foreign key until createForeignKey builds it. Column names arrive in pairs
 * through addColumnPair. createForeignKey resolves the schema and target table, may swap the
 * referenced names for the target's primary key columns, creates the relation on the source table,
 * then copies settings, actions, comment and column pairs onto it. A missing schema, target table
 * or primary key is logged and no key is created. As a tree unit it has no children, no parent and
 * a fixed symbolic name.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.RelationCardinality
import com.alravia.dbschema.schema.RelationType
import com.alravia.dbschema.schema.Schema
import org.apache.logging.log4j.LogManager

/**
 * Even when targetTable is given, schemaName is still looked up, and an unknown schema aborts
 * creation.
 */
class PendingForeignKey(
    name: String,
    val sourceTable: AbstractTable,
    val targetTable: AbstractTable? = null,

    private val isVirtual: Boolean,
    private val schemaName: String?,
    private val tableName: String?,
    private val relationType: RelationType,
    private val cardinality: RelationCardinality,
    private val isMandatory: Boolean,
    private val logicalRangeFrom: Int,
    private val logicalRangeTo: Int,
    private val deleteActionName: String?,
    private val updateActionName: String?,
    var options: String?
) : AbstractUnit(name) {

    /**
     * Kept the same length as targetColumnNames by addColumnPair, so index i of both lists forms
     * one pair; entries may be null.
     */
    val sourceColumnNames = ArrayList<String?>()  // local-column references
    val targetColumnNames = ArrayList<String?>() // referenced-column references

    /**
     * When true, createForeignKey discards targetColumnNames through loadPrimaryKeyColumns and
     * gives up if the target has no primary key.
     */
    var matchPrimaryKey =
        false // take the referenced columns from the target table's primary key
    /**
     * These are applied first in createForeignKey and are then overridden by a matching
     * deleteActionName or updateActionName.
     */
    var deleteAction = ForeignKeyAction.noAction
    var updateAction = ForeignKeyAction.noAction

    /**
     * Null names are still added so the two lists never drift out of step.
     */
    fun addColumnPair(s1: String?, s2: String?) {
        sourceColumnNames.add(s1)
        targetColumnNames.add(s2)
    }


    fun createForeignKey() {
        // A null schemaName means the source table's own schema; a named schema is looked up in
        // the project and may come back null.
        val schema: Schema? = if (schemaName == null) sourceTable.schema else sourceTable.schema.project.getSchema(schemaName)
        if (schema == null) {
            LOGGER.error { schemaNotFoundMessage(this) }
            return
        }


        // The return inside run exits createForeignKey itself, so a null tableName or a failed
        // lookup stops everything after logging.
        val tgtEntity = targetTable ?: run {
            val t = tableName?.let { schema.getTableOrViewMatView(it) }
            if (t == null) {
                LOGGER.error { tableNotFoundMessage(this) }
                return
            }
            t
        }

        // This must run before the pairing loop because it rewrites targetColumnNames.
        if (matchPrimaryKey && !loadPrimaryKeyColumns(tgtEntity)) return

        // An empty name makes the source schema's nameFinder generate one from both tables.
        val nameFk = name.ifEmpty { sourceTable.schema.nameFinder.foreignKeyName(sourceTable, tgtEntity, null) }

        val fk: ForeignKey = sourceTable.createRelation(nameFk, tgtEntity)
        fk.isVirtual = isVirtual
        fk.options = options

        fk.relationType = relationType
        fk.relationCardinality = cardinality

        fk.isLogicalMandatory = isMandatory
        fk.logicalRangeFrom = logicalRangeFrom
        fk.logicalRangeTo = logicalRangeTo
        fk.comment = comment
        // The relation gets its own LinkedHashMap copy of the tags, keeping their order.
        fk.commentTags = LinkedHashMap(commentTags)
        // The field defaults go first; each later line overrides only when the name equals that
        // action's toString. For example, a deleteActionName equal to restrict's string ends as
        // restrict, while an unmatched name keeps deleteAction.
        fk.setDeleteAction(deleteAction)
        fk.setUpdateAction(updateAction)
        if (ForeignKeyAction.cascade.toString() == deleteActionName) fk.setDeleteAction(ForeignKeyAction.cascade)
        if (ForeignKeyAction.cascade.toString() == updateActionName) fk.setUpdateAction(ForeignKeyAction.cascade)
        if (ForeignKeyAction.setNull.toString() == deleteActionName) fk.setDeleteAction(ForeignKeyAction.setNull)
        if (ForeignKeyAction.setNull.toString() == updateActionName) fk.setUpdateAction(ForeignKeyAction.setNull)
        if (ForeignKeyAction.setDefault.toString() == deleteActionName) fk.setDeleteAction(ForeignKeyAction.setDefault)
        if (ForeignKeyAction.setDefault.toString() == updateActionName) fk.setUpdateAction(ForeignKeyAction.setDefault)
        if (ForeignKeyAction.restrict.toString() == deleteActionName) fk.setDeleteAction(ForeignKeyAction.restrict)
        if (ForeignKeyAction.restrict.toString() == updateActionName) fk.setUpdateAction(ForeignKeyAction.restrict)
        // The lists are walked in step and the loop stops at the shorter one. For example, three
        // local names against two primary key columns gives two pairs, and the third name is
        // ignored.
        val localRefIterator = sourceColumnNames.iterator()
        val referencedRefIterator = targetColumnNames.iterator()
        while (localRefIterator.hasNext() && referencedRefIterator.hasNext()) {
            val localRef = localRefIterator.next()
            val referencedRef = referencedRefIterator.next()
            var local = fk.entity.getColumnByNameOrPath(localRef)
            var ref = fk.targetEntity.getColumnByNameOrPath(referencedRef)
            // A referenced column that is missing but has a non-blank name is created on the
            // target with the local column's data type.
            if (local != null && ref == null) {
                if (!referencedRef.isNullOrBlank()) {
                    ref = fk.targetEntity.createColumn(referencedRef, local.dataType)
                }
            }
            // A pair is skipped only when neither side resolved.
            if (local == null && ref == null) {
                LOGGER.error { columnPairNotFoundMessage(fk, localRef, referencedRef) }
                continue
            }
            fk.addColumns(local, ref) // add even if local or referenced is null
        }
    }

    /**
     * Replaces the referenced column list with the columns of the target table's primary key.
     * Returns false (and logs) when the target carries no primary key — the key is then not created.
     */
    private fun loadPrimaryKeyColumns(target: AbstractTable): Boolean {
        // The first index whose type is the PRIMARY_KEY instance is used.
        val pk = target.indexes.firstOrNull { it.type === IndexType.PRIMARY_KEY }
        if (pk == null) {
            LOGGER.error { noPrimaryKeyMessage(this, target) }
            return false
        }
        // The list is cleared rather than appended to, so names given through addColumnPair are
        // lost.
        targetColumnNames.clear()
        pk.columns.forEach { targetColumnNames.add(it.name) }
        return true
    }

    override fun getIcon() = IconRegistry.foreignKeyIcon()

    override fun getSymbolicName(): String = "InternalFk"

    /**
     * As a tree node this unit is a leaf with no parent, and refresh does nothing.
     */
    override fun getChildren(): List<TreeUnit> {
        return emptyList()
    }

    override fun getParent(): TreeUnit? = null

    override fun refresh() {}

    companion object {

        private val LOGGER = ServiceLogger(LogManager.getLogger(classNameOf(PendingForeignKey.Companion::class.java)))

        /**
         * The messages read fields of the given key, and a null name prints as "null" in the
         * template.
         */
        private fun schemaNotFoundMessage(om: PendingForeignKey): String =
            "SAXProjectLoader foreign key loader error: Schema ${om.schemaName} not found."

        private fun tableNotFoundMessage(om: PendingForeignKey): String =
            "SAXProjectLoader foreign key loader error: table ${om.tableName} not found."

        private fun columnPairNotFoundMessage(fk: ForeignKey, localRef: String?, referencedRef: String?): String =
            "SAXProjectLoader foreign key loader error: ${fk.name} on ${fk.entity} - pair of columns $localRef, $referencedRef not found."

        private fun noPrimaryKeyMessage(om: PendingForeignKey, target: AbstractTable): String =
            "foreign key ${om.name} on ${om.sourceTable.name} references ${target.name} without naming columns, and ${target.name} has no primary key; the key is dropped"
    }
}
