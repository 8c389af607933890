package unnamed

/**
 * Turns the foreign key rows read during reverse engineering into the model's foreign keys, once all
 * tables of all schemas are there, so a key may point into another schema.
 */
object ImportFinalizer {

    fun finalizeImport(definitions: List<ForeignKeyDefinition>) {
        // Rows of one key share the referencing table and the name; a key without a name gets one. Keys without a
        // name (SQLite lists each as "") are told apart by their rows' positions: each key's first row is position 1.
        var unnamed = 0
        val keys = definitions.groupBy { Triple(it.fkTable, it.name, if (!it.name.isNullOrBlank()) 0 else if (it.position <= 1) ++unnamed else unnamed) }
        for ((key, rows) in keys) {
            val (fkTable, name) = key
            val first = rows.first()
            val fkName = name?.takeIf { it.isNotBlank() }
                ?: fkTable.foreignKeys.proposeName("fk_" + fkTable.name + "_" + first.pkTable.name)
            val fk = fkTable.foreignKeys.getByName(fkName)?.also { it.clearColumns() }
                ?: fkTable.createRelation(fkName, first.pkTable)
            for (row in rows.sortedBy { it.position }) {
                fk.addColumns(row.fkColumn, row.pkColumn)
            }
            fk.deleteAction = first.deleteAction
            fk.updateAction = first.updateAction
            if (!first.options.isNullOrBlank()) fk.options = first.options
        }
    }
}
