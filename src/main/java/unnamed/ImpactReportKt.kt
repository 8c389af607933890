/*
 * Builds the PendingEdits for four kinds of deletion: a whole schema, a list of tables, some
 * columns of one table, and a list of views. Each function uses a fresh ImpactCollector, adds the
 * deleted units first so that they stay primary, then adds dependent keys, indexes and triggers,
 * then project-wide effects, and finally calls build. The helpers at the end shape the reason
 * texts.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Rule
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.Trigger
import com.alravia.dbschema.schema.View

fun forSchema(schema: Schema): PendingEdits {
    val collector = ImpactCollector()
    // The schema itself is recorded with no reason line.
    collector.addUnit(schema)
    val schemaName = schema.nameWithCatalog
    listOf(
        UnitGroup("table", schema.tables),
        UnitGroup("view", schema.views),
        UnitGroup("materialized view", schema.materializedViews),
        UnitGroup("procedure", schema.procedures),
        UnitGroup("function", schema.functions),
        UnitGroup("trigger", schema.triggers),
        UnitGroup("rule", schema.rules),
        UnitGroup("sequence", schema.sequences),
        UnitGroup("user data type", schema.userDataTypes),
    ).forEach { group ->
        group.units.forEach { unit ->
            collector.addUnit(unit, "${group.kind} $schemaName.${unit.name}")
        }
    }
    // Only incoming foreign keys owned by an entity of another schema are listed; the schema is
    // compared by identity.
    schema.tables.forEach { table ->
        table.incomingRelations.forEach { foreignKey ->
            if (foreignKey.entity.schema !== schema) {
                collector.addUnit(foreignKey, "foreign key ${foreignKey.describeForeignKey()}")
            }
        }
    }
    collector.addSuperTables(schema.project, schema.tables)
    collector.addDiagramLosses(schema.project, schema.entities.toList())
    return collector.build()
}

fun forTables(tables: List<Table>): PendingEdits {
    val collector = ImpactCollector()
    // All tables go in before their parts, so a key between two deleted tables is first met
    // through addTableUnits and keeps that reason; the incoming pass below then finds it already
    // seen.
    tables.forEach { collector.addUnit(it) }
    tables.forEach { collector.addTableUnits(it) }
    tables.flatMap { it.incomingRelations }.forEach { foreignKey ->
        collector.addUnit(foreignKey, "foreign key ${foreignKey.describeForeignKey()}")
    }
    // The project comes from the first table; an empty list skips the super-table and diagram
    // steps.
    tables.firstOrNull()?.schema?.project?.let { project ->
        collector.addSuperTables(project, tables)
        collector.addDiagramLosses(project, tables)
    }
    return collector.build()
}

fun forTableSubset(table: Table, columns: List<Column>): PendingEdits {
    val collector = ImpactCollector()
    columns.forEach { collector.addUnit(it) }
    (table.foreignKeys + table.incomingRelations).forEach { foreignKey ->
        val involves = foreignKey.entity === table && foreignKey.sourceAttributes.any { it in columns } ||
            foreignKey.targetEntity === table && foreignKey.targetAttributes.any { it in columns }
        // A key counts when this table is its source and any removed column is a source column, or
        // when the table is its target and any removed column is a target column; a
        // self-referencing key appears in both lists, but seen keeps it once.
        if (involves) collector.addUnit(foreignKey, "foreign key ${foreignKey.describeForeignKey()}")
    }
    val tableName = "${table.schema.nameWithCatalog}.${table.name}"
    table.indexes.forEach { index ->
        val kept = index.columns_2.filter { it in columns }
        if (kept.isNotEmpty()) {
            // For an index on (a, b) with only a removed, kept is [a], so the index becomes
            // secondary with the reason "index s.t.i loses a"; with both removed it is primary.
            if (kept.size == index.columns_2.size) {
                collector.addUnit(index, "${index.describeIndex()} $tableName.${index.name}")
            } else {
                collector.addSecondaryUnit(
                    index,
                    "${index.describeIndex()} $tableName.${index.name} loses ${kept.joinToString { it.name }}",
                )
            }
        }
    }
    return collector.build()
}

fun forViews(views: List<AbstractUnit>): PendingEdits {
    val collector = ImpactCollector()
    views.forEach { collector.addUnit(it) }
    // Only View instances get their keys, triggers and diagram losses added; other units in the
    // list are added as primary with no reason.
    val deletedViews = views.filterIsInstance<View>()
    deletedViews.forEach { view ->
        val viewName = "${view.schema.nameWithCatalog}.${view.name}"
        view.foreignKeys.forEach { collector.addUnit(it, "foreign key $viewName.${it.name}") }
        view.incomingRelations.forEach { collector.addUnit(it, "foreign key ${it.describeForeignKey()}") }
        view.triggers.toList()
            .forEach { collector.addUnit(it, "${it.describeTrigger()} $viewName.${it.name}") }
    }
    // The project is taken from the first View; if there is none, no diagram losses are checked.
    deletedViews.firstOrNull()?.schema?.project?.let { project ->
        collector.addDiagramLosses(project, deletedViews)
    }
    return collector.build()
}

/**
 * Names the key by the qualified name of its owning entity, e.g. "s.orders.fk_customer".
 */
fun ForeignKey.describeForeignKey(): String = "${entity.schema.nameWithCatalog}.${entity.name}.$name"

internal fun Index.describeIndex(): String =
    if (type == IndexType.PRIMARY_KEY) "primary key" else "index"

internal fun Trigger.describeTrigger(): String =
    if (this is Rule) "rule" else "trigger"

/**
 * Tables are named with their schema; every other entity is named by its bare name.
 */
internal fun entityLabel(entity: Entity): String =
    when (entity) {
        is AbstractTable -> "${entity.schema.nameWithCatalog}.${entity.name}"
        else -> entity.name
    }
