package unnamed

import com.alravia.dbschema.dbms.sync.report.TotalKind
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

/**
 * Counts the tables, columns, indexes and foreign keys in the scope of a project, schema or table, bucketed by [TotalKind].
 * Columns for which [SqlPatterns.isFunctionalColumn] holds are not counted.
 */
object SyncTotalsCalculator {

    /** The bucket an object falls into, or null when it is none of table, column, index or foreign key. */
    fun kindOf(unit: AbstractUnit): TotalKind? = when (unit) {
        is Table      -> TotalKind.tables
        is Column     -> TotalKind.columns
        is Index      -> TotalKind.indexes
        is ForeignKey -> TotalKind.foreignKeys
        else          -> null
    }

    /** The object count per kind over the tables of the scope; an unsupported or null unit counts nothing. */
    fun countTotals(unit: AbstractUnit?): Map<TotalKind, Int> {
        // A project counts the tables of all its schemas together; any other unit, or null, yields
        // an empty list and so zeros in every bucket.
        val tables: List<Table> = when (unit) {
            is Project -> unit.schemas.flatMap { it.tables }
            is Schema  -> unit.tables
            is Table   -> listOf(unit)
            else       -> emptyList()
        }
        // All four kinds are always present in the map, zero when the scope has no tables, so
        // callers can read any bucket without a null check.
        return mapOf<TotalKind, Int>(
                TotalKind.tables      to tables.size,
                TotalKind.columns     to tables.sumOf { table -> table.columns.count { !isFunctionalColumn(it) } },
                TotalKind.indexes     to tables.sumOf { it.indexes.size },
                TotalKind.foreignKeys to tables.sumOf { it.foreignKeys.size },
                )
    }
}
