/*
 * Gathers the indexes and foreign keys attached to a column, leaving out any that the tree filter
 * excludes. It turns them into two scripts for one DBMS: one drops them and one creates them
 * again. A caller can wrap a column change with these scripts, as ColumnDefinitionDiff does.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index

import unnamed.TreeUnitFilter

/**
 * The indexes and foreign keys that depend on a column and are dropped and put back around a change to it.
 */
internal class ColumnDependentObjects private constructor(
    private val dbId: String,
    private val pair: SyncPair,
    private val indexes: List<Index>,
    private val foreignKeys: List<ForeignKey>
) {
    fun isEmpty(): Boolean = indexes.isEmpty() && foreignKeys.isEmpty()

    fun dropScript(): AlterScript {
        val script = AlterScript(dbId)
        val db = Dbms.get(dbId)
        // Foreign keys are dropped before indexes, and createScript builds them in the reverse
        // order, so the create steps mirror the drop steps.
        for (fk in foreignKeys) {
            script.addAll(db.alterForeignKey.dropFkScript(pair, fk))
        }
        for (index in indexes) {
            script.addAll(db.getAlterIndex(index.type).dropScript(pair, index))
        }
        return script
    }

    fun createScript(): AlterScript {
        val script = AlterScript(dbId)
        val db = Dbms.get(dbId)
        for (index in indexes) {
            script.addAll(db.getAlterIndex(index.type).createScript(pair, index))
        }
        for (fk in foreignKeys) {
            script.addAll(db.alterForeignKey.createFkScript(pair, fk))
        }
        return script
    }

    companion object {
        /**
         * Both lists may end up empty, and then both scripts hold no statements.
         */
        fun of(dbId: String, pair: SyncPair, column: Column, table: AbstractTable?, committing: Boolean): ColumnDependentObjects {
            val indexes = ArrayList<Index>()
            val foreignKeys = ArrayList<ForeignKey>()
            // Excluded indexes and foreign keys stay out of both lists, so they are neither
            // dropped nor recreated.
            for (index in column.indexes) {
                if (!TreeUnitFilter.instance.isExcluded(index)) {
                    indexes.add(index)
                }
            }
            // Foreign keys are taken from those that reference this column, kept apart from the
            // indexes gathered above.
            for (fk in column.referencingForeignKeys) {
                if (!TreeUnitFilter.instance.isExcluded(fk)) {
                    foreignKeys.add(fk)
                }
            }
            return ColumnDependentObjects(dbId, pair, indexes, foreignKeys)
        }
    }
}
