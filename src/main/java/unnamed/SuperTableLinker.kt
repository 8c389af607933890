package unnamed

import com.alravia.dbschema.schema.Table

/**
 * Resolves super-table references recorded while parsing.
 *
 * A super table is referenced by its schema and table name and optionally by a
 * comment. Each reference is remembered and resolved afterwards against the
 * schemas of the table's project.
 */
class SuperTableLinker {

    private val pendingSuperTables = ArrayList<PendingSuperTable>()

    /**
     * Remembers a super-table reference to resolve later.
     *
     * @param table The table that declares the super relationship.
     * @param schemaName The schema of the super table.
     * @param tableName The name of the super table.
     * @param discriminatorValue The super-table discriminator, if any.
     * @param comment The comment of the super-table relation, if any.
     */
    fun addPendingSuperTable(table: Table, schemaName: String, tableName: String, discriminatorValue: String?, comment: String?) {
        pendingSuperTables.add(PendingSuperTable(table, schemaName, tableName, discriminatorValue, comment))
    }

    /**
     * Resolves all pending super-table references.
     *
     * A super relation is created when the declaration comes with a non-blank
     * comment, or otherwise when [TreeUnitHelper.needsSuperRelation] holds for the table.
     */
    fun resolveSuperTables() {
        for (pending in pendingSuperTables) {
            val table = pending.table
            // References whose schema or table cannot be found are skipped silently and are still
            // discarded by clear below.
            val schema = table.schema.project.getSchema(pending.schemaName) ?: continue
            val superTable = schema.getTable(pending.tableName) ?: continue
            table.setSuperTable(superTable)
            table.superTableDiscriminator = pending.discriminator

            // A non-blank comment forces a super relation to be created, even when
            // needsSuperRelation would not.
            if (!pending.comment.isNullOrBlank()) {
                table.createSuperTableRelation().comment = pending.comment
            } else if (TreeUnitHelper.needsSuperRelation(table)) {
                table.createSuperTableRelation()
            }
        }
        // The list is cleared so a second call does not reapply the same references.
        pendingSuperTables.clear()
    }

}
