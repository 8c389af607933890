package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.ReportedProperty
import com.alravia.dbschema.dbms.sync.report.ChangeKind
import com.alravia.dbschema.dbms.sync.report.TotalKind
import com.alravia.dbschema.schema.Table

// Comments and tags are free text and are shown as escaped text instead of code.
fun isNoteProperty(property: ReportedProperty): Boolean {
    return property == ReportedProperty.comment || property == ReportedProperty.tag
}

// One row per total kind, followed by rows for units that have no total kind.
fun groupTotals(report: DiffReport): List<TotalsRow> {
    val byKind = report.changes.groupBy { SyncTotalsCalculator.kindOf(it.unit) }
    val rows = TotalKind.entries.map { kind ->
        val changeCounts = countByChangeKind(byKind[kind] ?: emptyList())
            .mapValues { (changeKind, count) -> count + countTotal(report, kind, changeKind) }
        TotalsRow(kind = kind, label = null, counts = changeCounts)
    }
    // Anything without a fixed kind is told by its own symbolic name instead.
    val byName = (byKind[null] ?: emptyList()).groupBy { item -> item.unit.symbolicName }
    return rows + byName.map { (name, items) ->
        TotalsRow(kind = null, label = name, counts = countByChangeKind(items))
    }
}

// Objects contained in tables whose existence changed count toward their own kind.
private fun countTotal(report: DiffReport, kind: TotalKind, changeKind: ChangeKind): Int {
    // Tables are already counted by their own existence change, so adding them again here would
    // count them twice.
    if (kind == TotalKind.tables) return 0
    return report.changes.filter { it.kind == changeKind && it.property == ReportedProperty.existence && it.unit is Table }
        .sumOf { SyncTotalsCalculator.countTotals(it.unit)[kind] ?: 0 }
}

/**
 * A unit reported several times under the same change kind counts once, and every change kind
 * appears in the map, even with zero.
 */
private fun countByChangeKind(list: List<ChangeItem>) = ChangeKind.entries.associateWith { kind -> list.filter { it.kind == kind }.distinctBy { it.unit }.size }
