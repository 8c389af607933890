package unnamed

import com.alravia.dbschema.diagram.model.Entity

/** Rejects a list that names the same table more than once. */
fun checkUniqueTableNames(tables: List<Entity>) {
    // Entities are grouped by equality, so the check depends on Entity's equals.
    val grouped = tables.groupBy { it }
    // Only the first duplicate is reported; none returns normally.
    val dup = grouped.entries.firstOrNull { it.value.size > 1 } ?: return
    throw newToolError("Table \"${qualifiedName(dup.key)}\" is named twice; name each table once.")
}
