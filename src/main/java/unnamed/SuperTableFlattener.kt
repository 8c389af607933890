/*
 * Rewrites a project's table inheritance according to the chosen strategy, then refreshes the
 * project. Single-table mode folds each subtable's columns and foreign keys into its topmost super
 * table and marks the subtable for deletion. Concrete-table mode copies every ancestor's members
 * down into each subtable, detaches subtables that nothing inherits from, and deletes every table
 * that serves as a super table. Class-table mode changes nothing. Copying only adds columns
 * missing by name and foreign keys not already present.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Relation.VirtualType
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

import kotlin.jvm.JvmStatic

object SuperTableFlattener {
    @JvmStatic
    fun flatten(project: Project, inheritance: TableInheritance) {
        val tables = ArrayList<Table>()
        for (schema in project.schemas) tables.addAll(schema.tables)

        val inheritingTables = tables.filter { it.superTable != null }
        when (inheritance) {
            TableInheritance.SingleTable -> {
                for (table in inheritingTables) {
                    val root = findRootSuperTable(table) ?: continue
                    // A table naming itself as super table gets itself back as root and is left
                    // untouched.
                    if (root !== table) {
                        copyInheritedMembers(table, root)
                        table.markForDeletion()
                    }
                }
            }

            TableInheritance.ConcreteTable -> {
                for (table in inheritingTables) {
                    var superTable = table.superTable
                    // The seen set guards against cyclic super table chains
                    val seen = HashSet<Table>()
                    // Ancestors are visited nearest first, and existing column names are skipped,
                    // so for C extends B extends A where B and A both have "id", C receives B's
                    // column.
                    while (superTable != null && superTable !== table && seen.add(superTable)) {
                        copyInheritedMembers(superTable, table)
                        superTable = superTable.superTable
                    }
                }

                val referenced = LinkedHashSet<Table>()
                for (table in tables) (table.superTable)?.let { referenced.add(it) }
                // Tables that are themselves super tables stay linked here, because they are
                // marked for deletion at the end.
                for (table in inheritingTables) if (table !in referenced) {
                    table.superTable = null
                    table.superTableDiscriminator = null
                }
                for (table in referenced) table.markForDeletion()
            }

            TableInheritance.ClassTable -> Unit
        }
        project.refresh()
    }

    /**
     * Returns the topmost ancestor, or null without a super table; in a cycle it stops at the
     * first table whose parent was already visited.
     */
    private fun findRootSuperTable(table: Table): Table? {
        var current = table.superTable ?: return null
        // Walks up the chain, stopping on self references or cycles
        val seen = HashSet<Table>()
        while (true) {
            val next = current.superTable ?: return current
            if (next === current || !seen.add(current)) return current
            current = next
        }
    }

    /**
     * Existing target columns with the same name win. Foreign keys marked for deletion and virtual
     * super-table links are not copied.
     */
    private fun copyInheritedMembers(from: Table, to: Table) {
        for (source in from.columns) {
            if (to.columns.getExisting(source.name) == null) {
                to.createColumn(source.name, source.getDataType()).cloneFrom(source)
            }
        }
        for (foreignKey in from.foreignKeys) {
            if (foreignKey.isMarkedForDeletion || foreignKey.isVirtual && foreignKey.virtualType == VirtualType.SuperTable) continue
            copyForeignKey(foreignKey, to)
        }
    }

    /**
     * Source columns are re-resolved by name on the receiving table; if any is missing, the key is
     * dropped.
     */
    private fun copyForeignKey(foreignKey: ForeignKey, table: Table) {
        val sourceColumns = foreignKey.sourceAttributes.map { sourceColumn ->
            sourceColumn?.let { table.columns.getByName(it.name) }
        }
        if (sourceColumns.any { it == null }) return

        val targetColumns = foreignKey.targetAttributes
        // A key with the same target entity and identical column sequences means it was already
        // copied.
        for (existing in table.foreignKeys) {
            if (existing.targetEntity === foreignKey.targetEntity &&
                existing.sourceAttributes.isSameSequence(sourceColumns) &&
                existing.targetAttributes.isSameSequence(targetColumns)) return
        }

        val copy = table.createRelation(
            table.schema.nameFinder.uniquifyNameIfTaken(ForeignKey::class.java, foreignKey.name),
            foreignKey.targetEntity
        )
        copy.relationType = foreignKey.relationType
        copy.setLogicalMandatory(foreignKey.isLogicalMandatory)
        copy.setDeleteAction(foreignKey.deleteAction)
        copy.setUpdateAction(foreignKey.updateAction)
        copy.comment = foreignKey.comment
        copy.commentTags = LinkedHashMap(foreignKey.commentTags)
        copy.options = foreignKey.options
        // Target columns pair up by index; a shorter target list yields null for the extra
        // sources.
        sourceColumns.forEachIndexed { index, column -> copy.addColumns(column, targetColumns.getOrNull(index)) }
    }

    /**
     * Compares elements by identity, not equals.
     */
    private fun List<*>.isSameSequence(other: List<*>): Boolean {
        if (size != other.size) return false
        for (i in indices) if (this[i] !== other[i]) return false
        return true
    }
}
