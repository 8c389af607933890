/*
 * Rebuilds saved browses and queries from kept XML elements, reading each element tree
 * recursively. readBrowse and readQuery are the entry points; the private readBrowseTable and
 * readQueryTable helpers return false on any failure, and their callers turn that into null with
 * "|| return null", so one bad nested table drops the whole browse or query. Tables, columns and
 * foreign keys are all found by name through the entity, column and relationNamed helpers.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.schema.Diagram

/**
 * Reads back the data browses and queries of a diagram as DiagramWriter writes them (`<browser>` with its
 * `<browse_table>` tree, `<query>` with its `<query_table>` join tree and ticked columns), once the project's
 * tables and foreign keys are all read. An element it cannot read in full gives null and is kept as read.
 */
object SavedEditorReader {

    fun readBrowse(diagram: Diagram, e: KeptElement): Browse? {
        // A browse without a name attribute cannot be read.
        val browse = Browse(diagram, e.attribute("name") ?: return null)
        e.attribute("id")?.let { browse.key = it }
        // Confirming updates is on unless the attribute is exactly "false", so a missing attribute
        // turns it on.
        browse.isConfirmUpdates = e.attribute("confirm_updates") != "false"
        browse.isConfirmed = e.attribute("confirmed") == "y"
        for (t in e.children.filter { it.name == "browse_table" }) {
            readBrowseTable(diagram, t, browse.addEntity(entity(diagram, t, "entity") ?: return null)) || return null
        }
        // A browse that has no tables counts as unread.
        return browse.takeIf { it.tables.isNotEmpty() }
    }

    private fun readBrowseTable(diagram: Diagram, t: KeptElement, model: BrowseModel): Boolean {
        model.alias = t.attribute("alias")
        model.setLocation(t.int("x"), t.int("y"))
        model.setSize(t.int("width"), t.int("height"))
        model.options.isRecordView = t.attribute("record_view") == "y"
        model.setFilterText(t.attribute("filter"))
        for (o in t.children.filter { it.name == "orderby" }) {
            // An orderby that names a column the entity lacks fails the whole read.
            model.setSorted(model.entity.attributes.firstOrNull { it.name == o.attribute("on") } ?: return false, o.attribute("asc") == "y")
        }
        t.children.firstOrNull { it.name == "comment" }?.text?.let { model.comment = it }
        for (c in t.children.filter { it.name == "browse_table" }) {
            val child = entity(diagram, c, "entity") ?: return false
            val relation = relationNamed(c.attribute("fk"), model.entity, child) ?: return false
            readBrowseTable(diagram, c, model.addChild(child, relation, c.children.firstOrNull { it.name == "fk_out" }?.text == "true")) || return false
        }
        return true
    }

    fun readQuery(diagram: Diagram, e: KeptElement): QueryModel? {
        // Conditions, aggregates, orders and condition groups of the columns are not read here: such a query stays kept as read.
        fun columns(t: KeptElement): List<KeptElement> = t.children.filter { it.name == "column" } + t.children.filter { it.name == "query_table" }.flatMap { columns(it) }
        val tables = e.children.filter { it.name == "query_table" }
        // A column element with any attribute other than name or alias, or a query with no tables,
        // returns null before any model object is made.
        if (tables.isEmpty() || tables.flatMap { columns(it) }.any { c -> c.attributes.any { it.first != "name" && it.first != "alias" } }) return null
        val query = QueryModel(diagram, e.attribute("name") ?: return null, null)
        e.attribute("id")?.let { query.key = it }
        query.isGroupBy = e.attribute("groupby") == "y"
        query.isConfirmed = e.attribute("confirmed") == "y"
        for (t in tables) readQueryTable(diagram, query, t, null) || return null
        return query
    }

    private fun readQueryTable(diagram: Diagram, query: QueryModel, t: KeptElement, parent: DiagramTable2?): Boolean {
        val table = DiagramTable2(query, entity(diagram, t, "name") ?: return false)
        table.alias = t.attribute("alias")
        // A missing or non-numeric position becomes 0.0.
        val depict = query.attach(table, t.attribute("x")?.toDoubleOrNull() ?: 0.0, t.attribute("y")?.toDoubleOrNull() ?: 0.0)
        if (t.attribute("main_table") == "y") query.root = depict
        if (parent != null) {
            val pairs = KeyValueCodec.decode(t.attribute("join_columns").orEmpty()).map { (child, to) ->
                ColumnPair(column(table, child) ?: return false, column(parent, to) ?: return false)
            }
            // An unknown or missing join type falls back to an inner join, and a foreign key that
            // is not found is passed as null.
            table.createJoin(parent, pairs, JoinTypeLookup.findJoinType(t.attribute("type")) ?: SqlOperator.INNER_JOIN,
                relationNamed(t.attribute("fk"), parent.table, table.table))
        }
        for (c in t.children.filter { it.name == "column" }) {
            val column = column(table, c.attribute("name")) ?: return false
            column.isTicked = true
            column.alias = c.attribute("alias")
        }
        // all stops at the first child that fails, so later sibling tables are not read.
        return t.children.filter { it.name == "query_table" }.all { readQueryTable(diagram, query, it, table) }
    }

    private fun column(table: DiagramTable2, name: String?): ColumnAttribute2? =
        table.table.attributes.firstOrNull { it.name == name }?.let { table.findColumn(it) }

    private fun entity(diagram: Diagram, t: KeptElement, nameKey: String): Entity? =
        diagram.project.getSchema(t.attribute("schema"))?.getTableOrViewMatView(t.attribute(nameKey) ?: return null)

    private fun relationNamed(name: String?, a: Entity, b: Entity): Relation? =
        (a.relations + a.importedRelations + b.relations + b.importedRelations).firstOrNull { it.name == name }

    /**
     * The value is read as a double and then truncated, so "12.7" gives 12; a missing or
     * unreadable value gives 0.
     */
    private fun KeptElement.int(key: String): Int = attribute(key)?.toDoubleOrNull()?.toInt() ?: 0
}
