package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Table

/**
 * Flags a column that is not part of any foreign key leaving its table but
 * whose name matches `<table>_<pk_name>` or `<table><pk_name>`
 * (case-insensitive, the table name also taken in its toggled plural form)
 * for some table with a single-column primary key of the same data type.
 *
 * A matching table in the column's own schema is preferred; otherwise the
 * first match from another schema is reported.
 *
 * The candidates are grouped by column name in [beforeCheck] and reused
 * until [reset].
 */
object ForeignKeyCandidateRule : CheckRule(
    key = "fk-candidate",
    targetClass = Column::class.java,
) {

    override fun checkProject(project: Project): Severity? =
        if (project.supportsForeignKeys()) Severity.HINT else null

    @Volatile
    private var cache: ProjectCandidateCache? = null

    override fun beforeCheck(project: Project) {
        cache = ProjectCandidateCache(project, buildCandidates(project))
    }

    override fun reset() { cache = null }

    override fun checkUnit(unit: AbstractUnit): String? {
        val column = unit as? Column ?: return null
        val table = TableUnits.tableOf(column) ?: return null
        val schema = table.schema
        if (hasForeignKeyOn(table, column)) return null

        // Falls back to a fresh build when the cache is empty or belongs to another project, so
        // results stay correct but cost a full scan per column.
        val cache = getCandidates(schema.project)
        val matched = cache[column.name.lowercase()] ?: return null
        var best: CandidateEntry? = null
        for (entry in matched) {
            // A table's own primary key also matches its name pattern, so skipping it avoids
            // suggesting a key back onto the same table.
            if (entry.table === table) continue
            if (!column.isUsingSameDataType(entry.column)) continue
            // A same-schema match wins at once, even after a cross-schema one was seen.
            if (entry.table.schema === schema) {
                return buildMessage(column, entry.table.name)
            }
            // Only the first cross-schema match is kept, so the reported target depends on schema
            // and table order.
            if (best == null) best = entry
        }
        // Cross-schema targets are named with their schema, since the bare name could be
        // ambiguous.
        return best?.let { buildMessage(column, it.table.nameWithSchemaName) }
    }

    private fun getCandidates(project: Project): Map<String, List<CandidateEntry>> {
        val current = cache
        if (current != null && current.project === project) return current.candidates
        return buildCandidates(project)
    }

    private fun buildCandidates(project: Project): Map<String, MutableList<CandidateEntry>> {
        // LinkedHashMap keeps insertion order, which makes "first match from another schema"
        // follow project order.
        val byColumnName = LinkedHashMap<String, MutableList<CandidateEntry>>()
        for (schema in project.schemas) {
            for (table in schema.tables) {
                if (!TableUnits.isActive(table) || !table.hasOneColumnPk()) continue
                val pk = table.primaryKey ?: continue
                if (!TableUnits.isActive(pk)) continue
                // hasOneColumnPk already passed, so the first column is the whole key.
                val pkColumn = pk.columns.firstOrNull() ?: continue
                val entry = CandidateEntry(table, pkColumn)
                for (name in candidateNames(table.name, pkColumn.name)) {
                    byColumnName.getOrPut(name) { ArrayList() }.add(entry)
                }
            }
        }
        return byColumnName
    }

    private fun candidateNames(tableName: String, pkName: String): Set<String> {
        val singular = tableName.lowercase()
        // Both forms are indexed, so "orders" with pk "id" yields "orders_id", "order_id",
        // "ordersid" and "orderid".
        val plural = singular.togglePlural()
        val pkLower = pkName.lowercase()
        // A Set collapses duplicates when toggling the plural returns the same text.
        return setOf(
            "${singular}_$pkLower",
            "${plural}_$pkLower",
            "$singular$pkLower",
            "$plural$pkLower",
        )
    }

    private fun hasForeignKeyOn(table: AbstractTable, column: Column): Boolean {
        // Foreign keys marked for deletion are ignored, so a column whose only key is being
        // dropped is flagged again.
        return table.foreignKeys.any { fk: ForeignKey ->
            !fk.isMarkedForDeletion && fk.sourceAttributes.contains(column)
        }
    }

    private fun buildMessage(column: Column, targetTable: String): String =
        ModelCheckLoader.formatMessage(
            "$messageKey.message.text", TableUnits.displayName(column), targetTable
        )
}

private class ProjectCandidateCache(
    val project: Project,
    val candidates: Map<String, List<CandidateEntry>>,
)

private class CandidateEntry(val table: Table, val column: Column)
