/*
 * Copies one table into a target schema, then repairs the parts of the schema's own clone,
 * recording each source part with its copy in clonedUnits. Each step reads pairs recorded by
 * earlier steps. So columns are mapped first, indexes, constraints and keys are rebuilt over them,
 * and renaming runs once every part is registered. cloneWithIncomingRelations also relinks keys
 * from other tables, copies triggers, points subtables at the copy and places it on diagrams;
 * cloneTable does only the core steps. Neither collection is ever cleared, so state from one call
 * carries into the next.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Rule
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.Trigger

class TableCopier(
    private val sourceTable: Table,
    private val targetSchema: Schema
) {

    /**
     * Maps each source unit to its copy: the table, paired columns, indexes, constraints, rebuilt
     * and relinked keys, and triggers. Column lookups, renaming, callouts and hidden relations all
     * read it.
     */
    private val clonedUnits = mutableMapOf<TreeUnit, TreeUnit?>()
    /**
     * Holds one note for each unit that kept its temporary name because another live unit of its
     * class already holds the source name.
     */
    private val messages = mutableListOf<String>()

    fun cloneWithIncomingRelations(): TableClone {
        val oldForeignKeys = collectLiveForeignKeys()
        // Keeps only keys from other tables. Self-references are also in the source's own key list
        // and are rebuilt by recreateForeignKeys, and keys marked for deletion are skipped.
        val importedForeignKeys = sourceTable.incomingRelations.filter { key ->
            key.entity !== sourceTable && !key.isMarkedForDeletion
        }
        val table = targetSchema.cloneTable(sourceTable, true)

        clonedUnits[sourceTable] = table
        // Columns must be paired before any later step. Indexes, keys and diagram attributes find
        // their copies through mapColumn and get null for an unpaired column.
        mapColumns(sourceTable.columns, table.columns)
        copyTableProperties(table)
        copyIndexes(table)
        copyConstraints(table)
        recreateForeignKeys(oldForeignKeys, table)
        copyIncomingForeignKeys(importedForeignKeys, table)
        copyTriggers(table)
        redirectSuperTables(table)
        // Runs after every copy step, so all pairs are already in clonedUnits.
        renameUnits(table)

        return TableClone(table, copyDiagrams(table), messages.toList())
    }

    /**
     * Runs the core steps only: no incoming keys, triggers, subtable relinking or diagrams, and
     * the rename notes are not returned.
     */
    fun cloneTable(): Table {
        val oldForeignKeys = collectLiveForeignKeys()
        val table = targetSchema.cloneTable(sourceTable, false)

        clonedUnits[sourceTable] = table
        mapColumns(sourceTable.columns, table.columns)
        copyTableProperties(table)
        copyIndexes(table)
        copyConstraints(table)
        recreateForeignKeys(oldForeignKeys, table)
        renameUnits(table)

        return table
    }

    /**
     * Turns deleted keys into null instead of dropping them, so each entry keeps its key's
     * position, and recreateForeignKeys reuses the name of the key cloned there. For example, [A,
     * B deleted, C] gives [A, null, C].
     */
    private fun collectLiveForeignKeys(): List<ForeignKey?> =
        sourceTable.foreignKeys.map { key ->
            if (key.isMarkedForDeletion) null else key
        }

    /**
     * Pairs columns by position when the names agree, otherwise with the first target column of
     * the same name, then recurses into subcolumns. A source column with no same-named target is
     * skipped, and so are its subcolumns. For example, with source [id, name] and target [name,
     * id], index 0 holds name, so id is found at index 1.
     */
    private fun mapColumns(source: List<Column>, target: List<Column>) {
        source.forEachIndexed { index, sourceColumn ->
            val targetColumn = target.getOrNull(index)
                ?.takeIf { it.name == sourceColumn.name }
                ?: target.firstOrNull { it.name == sourceColumn.name }
                ?: return@forEachIndexed

            clonedUnits[sourceColumn] = targetColumn
            mapColumns(sourceColumn.subColumns, targetColumn.subColumns)
        }
    }

    private fun mapColumn(column: Column): Column? =
        clonedUnits[column] as Column?

    private fun mapAttribute(attribute: Attribute): Column? =
        (attribute as? Column)?.let(::mapColumn)

    private fun copyTableProperties(table: Table) {
        table.type = sourceTable.type
        table.specificationOptions = sourceTable.specificationOptions
        table.preScript = sourceTable.preScript
        table.postScript = sourceTable.postScript
        table.comment = sourceTable.comment
        // A new LinkedHashMap keeps the tag order but gives the copy its own map.
        table.commentTags = LinkedHashMap(sourceTable.commentTags)

        table.isVirtual = sourceTable.isVirtual
        table.superTable = sourceTable.superTable
        table.superTableDiscriminator = sourceTable.superTableDiscriminator

        table.rowCount = sourceTable.rowCount
        table.generatorRowsCount = sourceTable.generatorRowsCount
        table.generatorOrder = sourceTable.generatorOrder
        table.syncPriority = sourceTable.syncPriority
    }

    /**
     * Pairs indexes by position; indexes beyond the shorter list are left untouched.
     */
    private fun copyIndexes(table: Table) {
        sourceTable.indexes.zip(table.indexes).forEach { (sourceIndex, targetIndex) ->
            targetIndex.options = sourceIndex.options
            targetIndex.specificationOptions = sourceIndex.specificationOptions
            targetIndex.isVirtual = sourceIndex.isVirtual

            // Rebuilds the copied index over the source's columns translated through clonedUnits,
            // so it ends up on the copy's columns.
            targetIndex.clearAttributes()
            sourceIndex.columns_2.forEach { targetIndex.addColumn(mapColumn(it)) }

            // Per-column options follow the translated column; options on an unpaired column are
            // dropped.
            sourceIndex.columnOptions?.forEach { (sourceColumn, options) ->
                mapColumn(sourceColumn)?.let { targetIndex.setColumnOptions(it, options) }
            }

            clonedUnits[sourceIndex] = targetIndex
        }
    }

    private fun copyConstraints(table: Table) {
        sourceTable.constraints.zip(table.constraints).forEach { (sourceConstraint, targetConstraint) ->
            targetConstraint.isVirtual = sourceConstraint.isVirtual
            clonedUnits[sourceConstraint] = targetConstraint
        }
    }

    private fun recreateForeignKeys(
        oldForeignKeys: List<ForeignKey?>,
        table: Table
    ) {
        // Iterates over a copy because the loop removes from table.foreignKeys, and the names are
        // still needed by position below.
        val clonedForeignKeys = table.foreignKeys.toList()
        // Discards every key the schema cloned: each is detached from the table and from its
        // target's incoming relations, then marked for deletion.
        clonedForeignKeys.forEach { key ->
            table.foreignKeys.remove(key)
            key.targetEntity.incomingRelations.remove(key)
            key.markForDeletion()
        }

        oldForeignKeys.forEachIndexed { index, sourceForeignKey ->
            if (sourceForeignKey == null) return@forEachIndexed

            // A key from the source table to itself becomes a key from the copy to the copy, with
            // both column lists translated through clonedUnits.
            val selfReference = sourceForeignKey.targetEntity === sourceTable
            // Copied into another project (a merge of the synchronization), a key targets the table of the same name
            // there, with its columns; one whose table is not there yet is left out.
            val target = sourceForeignKey.targetEntity.takeIf { selfReference || it.schema.project === targetSchema.project }
                ?: targetSchema.project.getSchema(sourceForeignKey.targetEntity.schema.nameWithCatalog)?.tables?.getByName(sourceForeignKey.targetEntity.name) ?: return@forEachIndexed
            // Super-table relations keep their name; others reuse the name of the key cloned at the same position.
            val name = if (sourceForeignKey.virtualType == Relation.VirtualType.SuperTable) {
                sourceForeignKey.name
            } else {
                // For example, with live keys [A, null, C] and cloned keys named [k0, k1, k2], C
                // takes k2. A unique name is derived only when no key was cloned at that position.
                clonedForeignKeys.getOrNull(index)?.name
                    ?: targetSchema.nameFinder.uniquifyName(ForeignKey::class.java, sourceForeignKey.name)
            }
            val clonedForeignKey = sourceForeignKey.clone(
                name,
                table,
                if (selfReference) table else target,
                sourceForeignKey.sourceAttributes.map { it?.let(::mapColumn) },
                if (selfReference) {
                    sourceForeignKey.targetAttributes.map { it?.let(::mapColumn) }
                } else {
                    // A same-project target keeps the source key's target columns; in another
                    // project each column is looked up by its path in the matching table.
                    sourceForeignKey.targetAttributes.map { if (target === sourceForeignKey.targetEntity) it else it?.let { c -> target.getColumnByNameOrPath(c.nameWithPath) } }
                }
            )
            clonedForeignKey.comment = sourceForeignKey.comment
            clonedForeignKey.commentTags = LinkedHashMap(sourceForeignKey.commentTags)
            table.foreignKeys.add(clonedForeignKey)
            // Recorded so renameUnits can restore the key's name and copyDiagrams can hide the new
            // relation wherever the source relation was hidden.
            clonedUnits[sourceForeignKey] = clonedForeignKey
        }
    }

    private fun copyIncomingForeignKeys(
        incomingForeignKeys: List<ForeignKey>,
        table: Table
    ) {
        // Matches each incoming key to a live key in the same referencing table that already
        // targets the copy under the same name; keys without a match are left alone. The column
        // pairs are rebuilt with the referencing side unchanged and the target side translated to
        // the copy's columns, stopping at the shorter list.
        incomingForeignKeys.forEach { sourceForeignKey ->
            val clonedForeignKey = sourceForeignKey.entity.foreignKeys.firstOrNull { key ->
                key !== sourceForeignKey &&
                    !key.isMarkedForDeletion &&
                    key.targetEntity === table &&
                    key.name == sourceForeignKey.name
            } ?: return@forEach

            clonedForeignKey.comment = sourceForeignKey.comment
            clonedForeignKey.commentTags = LinkedHashMap(sourceForeignKey.commentTags)
            clonedForeignKey.clearAttributes()
            sourceForeignKey.sourceAttributes.zip(sourceForeignKey.targetAttributes).forEach { (source, target) ->
                clonedForeignKey.addColumns(source, target?.let(::mapColumn))
            }

            // renameUnits skips these keys because they belong to other tables, but copyDiagrams
            // still uses the pair.
            clonedUnits[sourceForeignKey] = clonedForeignKey
        }
    }

    private fun copyTriggers(table: Table) {
        // Copies live triggers only. Each gets a name unique in the target schema for its class, a
        // Rule source yields a rule and any other source a trigger, and renameUnits later tries to
        // restore the source name.
        sourceTable.triggers.filter { !it.isMarkedForDeletion }.forEach { sourceTrigger ->
            val name = targetSchema.nameFinder.uniquifyName(sourceTrigger.javaClass, sourceTrigger.name)
            val clonedTrigger = if (sourceTrigger is Rule) {
                targetSchema.createRule(name, table)
            } else {
                targetSchema.createTrigger(name, table)
            }
            clonedTrigger.cloneFrom(sourceTrigger)
            clonedTrigger.language = sourceTrigger.language
            clonedTrigger.comment = sourceTrigger.comment
            clonedTrigger.commentTags = LinkedHashMap(sourceTrigger.commentTags)
            clonedUnits[sourceTrigger] = clonedTrigger
        }
    }

    private fun redirectSuperTables(table: Table) {
        // Subtables anywhere in the project that named the source as their super table now name
        // the copy.
        targetSchema.project.schemas.forEach { schema ->
            schema.tables.forEach { sourceChild ->
                if (sourceChild.superTable === sourceTable) {
                    sourceChild.superTable = table
                }
            }
        }
    }

    private fun renameUnits(table: Table) {
        renameUnit(table, sourceTable.name, "table")
        // Rule is tested before Trigger, so a unit matching both is labelled rule. Keys of other
        // tables and all other kinds, including columns and the table, are skipped.
        clonedUnits.forEach { (source, clone) ->
            val kind = when (source) {
                is Index -> "index"
                is Constraint -> "constraint"
                is ForeignKey -> if (source.entity === sourceTable) "foreign key" else return@forEach
                is Rule -> "rule"
                is Trigger -> "trigger"
                else -> return@forEach
            }
            renameUnit(clone as AbstractUnit, source.name, kind)
        }
    }

    private fun copyDiagrams(table: Table): List<Diagram> {
        val diagrams = mutableListOf<Diagram>()
        // Each diagram that depicts the source table gets the copy at the same position, with the
        // same color, attributes, groups, callouts and hidden relations, and is added to the
        // result.
        targetSchema.project.diagrams.forEach { diagram ->
            val sourceDepict = diagram.getDepictFor(sourceTable) ?: return@forEach
            val targetDepict = diagram.attach(table, sourceDepict.position.x, sourceDepict.position.y)

            targetDepict.color = sourceDepict.color

            sourceDepict.hiddenAttributes.forEach { attribute ->
                mapAttribute(attribute)?.let { targetDepict.hideAttribute(it, true) }
            }
            sourceDepict.expandedAttributes.forEach { attribute ->
                mapAttribute(attribute)?.let { targetDepict.expandAttribute(it, true) }
            }

            diagram.groups.forEach { group ->
                if (sourceDepict in group.depicts) {
                    group.attachDepict(targetDepict)
                }
            }

            // Iterates over a copy because createCallout adds to diagram.callouts. A callout on
            // any paired unit is deleted and recreated on its copy with the same position and
            // text.
            diagram.callouts.toList().forEach { callout ->
                val owner = callout.target ?: return@forEach
                val clonedOwner = clonedUnits[owner] ?: return@forEach
                callout.markForDeletion()
                diagram.createCallout(clonedOwner, DoublePoint2(callout.position.x, callout.position.y)).text =
                    callout.text
            }

            clonedUnits.forEach { (source, clone) ->
                if (
                    source is ForeignKey &&
                    clone is ForeignKey &&
                    diagram.isRelationHidden(source)
                ) {
                    diagram.hideRelation(clone)
                }
            }

            diagrams.add(diagram)
        }
        return diagrams
    }

    private fun renameUnit(unit: AbstractUnit, desiredName: String, label: String) {
        // If another live unit of the same class under the target schema already holds the desired
        // name, ignoring case, the unit keeps its current name and a note records both names.
        if (unit.name == desiredName) return

        if (searchNamedUnit(targetSchema, unit.javaClass, desiredName, unit)) {
            messages += "$label $desiredName is now ${unit.name}"
        } else {
            unit.rename(desiredName)
            unit.priorName = null
        }
    }
}

/** Searches the unit tree for another live unit of the same class whose name matches, ignoring case. */
private fun searchNamedUnit(
    root: TreeUnit,
    expectedType: Class<*>,
    name: String,
    excluded: TreeUnit
): Boolean {
    // The class must match exactly, so subclasses do not count. The excluded unit is skipped, but
    // its children are still searched depth first, stopping at the first match.
    if (
        root !== excluded &&
        root.javaClass == expectedType &&
        !root.isMarkedForDeletion &&
        root.name.equals(name, true)
    ) {
        return true
    }
    return root.children.any { child -> searchNamedUnit(child, expectedType, name, excluded) }
}
