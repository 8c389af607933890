/*
 * Buffers foreign-key definitions as PendingForeignKey objects while a project loads; loadRelation
 * keeps only the target's schema and table name and leaves the target table null. flush creates
 * keys for the entries whose relation and tables are not marked for deletion and then empties the
 * buffer, while removeRelationsOf and findRelation work on the entries not yet flushed.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.RelationCardinality
import com.alravia.dbschema.schema.RelationType
import com.alravia.dbschema.schema.store.ProjectLoader

/**
 * Collects [PendingForeignKey]s while a project is loaded and creates their
 * foreign keys in [RelationManager.flush].
 */
class RelationManager {

    private val relations: MutableCollection<PendingForeignKey> = ArrayList()

    fun addRelation(
        name: String?,
        fromTable: AbstractTable,
        toTable: AbstractTable,
        virtualToTable: String? = null,
        virtualToSchema: String? = null,
        virtual: Boolean = false,
        deleteAction: String? = null,
        updateAction: String? = null,
        backRefName: String? = null,
    ): PendingForeignKey {
        // Relations added in code get fixed defaults: an empty name when null, the Identifying
        // type, OneMore cardinality, mandatory set to true and a range of 0 to 0.
        val om = PendingForeignKey(
            name ?: "",
            fromTable,
            toTable,
            virtual,
            virtualToSchema,
            virtualToTable,
            RelationType.Identifying,
            RelationCardinality.OneMore,
            true,
            0,
            0,
            deleteAction,
            updateAction,
            backRefName,
        )
        relations.add(om)
        return om
    }

    fun loadRelation(p: ProjectLoader, name: String, table: AbstractTable): PendingForeignKey {
        // Unknown or missing type and cardinality names fall back to Identifying and OneMore
        // instead of failing the load.
        val type = p[ModelAttribute.type]?.let {
            try { RelationType.valueOf(it) } catch (_: IllegalArgumentException) { null }
        } ?: RelationType.Identifying
        val cardinality = p[ModelAttribute.cardinality]?.let {
            try { RelationCardinality.valueOf(it) } catch (_: IllegalArgumentException) { null }
        } ?: RelationCardinality.OneMore
        val virtual = p.getBoolean(ModelAttribute.virtual)
        // The options attribute fills the position that addRelation uses for backRefName, and a
        // missing to_table becomes an empty name.
        val om = PendingForeignKey(
            name,
            table,
            null,
            virtual,
            p[ModelAttribute.to_schema],
            p[ModelAttribute.to_table] ?: "",
            type,
            cardinality,
            p.getBoolean(ModelAttribute.mandatory),
            p.getInt(ModelAttribute.range_from),
            p.getInt(ModelAttribute.range_to),
            p[ModelAttribute.delete_action],
            p[ModelAttribute.update_action],
            p[ModelAttribute.options],
        )
        relations.add(om)
        return om
    }

    fun flush() {
        for (om in relations) {
            // A null target table counts as not deleted, so relations without a resolved target
            // are still passed to createForeignKey.
            if (!om.isMarkedForDeletion && !om.sourceTable.isMarkedForDeletion && om.targetTable?.isMarkedForDeletion != true) {
                om.createForeignKey()
            }
        }
        // Clearing makes each flush one-shot: a second call creates nothing until new relations
        // are added.
        relations.clear()
    }

    fun removeRelationsOf(table: AbstractTable) {
        // Entries are dropped when the table is their source or target instance, compared by
        // identity rather than by equals.
        relations.removeIf { isRelationOf(table, it) }
    }

    fun findRelation(table: AbstractTable, name: String): PendingForeignKey? {
        for (om in relations) {
            // The first entry that matches both the name and the identical source table is
            // returned, so any later duplicate is never found.
            if (om.name == name && om.sourceTable === table) return om
        }
        return null
    }

    private fun isRelationOf(table: AbstractTable, om: PendingForeignKey): Boolean =
        om.sourceTable === table || om.targetTable === table
}
