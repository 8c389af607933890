package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.layout.BorderPane

/**
 * The query builder of a Query Builder data source ([SourceEditorPane]): the tables of its [model] as a tree,
 * the root table first and under each table the joins that hang off it with their tables, and each table's
 * columns. The SQL is the model's ([QueryModel.getSqlQuery]); [owner] is told when it may have changed.
 */
class BuilderEditor(private val owner: ActionSource, private val model: QueryModel) : BorderPane() {
    private val rx = Localizer2(BuilderEditor::class, this)
    private val tree = QueryTree()

    init {
        id = "queryBuilder"
        center = tree
        // Under the tree, the subqueries that lead to the selected table, join or column ([getJoinPathLabel]).
        bottom = javafx.scene.control.Label().also { path -> tree.selectionModel.selectedItemProperty().addListener { _, _, _ -> path.text = getJoinPathLabel() } }
        reload()
    }

    /** The tree of the query's tables, joins and columns. */
    inner class QueryTree : TreeView<TreeUnit>() {
        init {
            id = "queryTree"
            isShowRoot = true
        }

        /** The unit of the selected row; null when none is selected. */
        fun selectedUnit(): TreeUnit? = selectionModel.selectedItem?.value
    }

    /** Makes the group-by switch of the builder's toolbar. */
    inner class GroupByBuilder {
        /** A check box, with [id], that groups the query by its plain columns. */
        fun createGroupBy(id: String): Node = CheckBox(rx.findString("groupBy.text") ?: "Group By").apply {
            this.id = id
            isSelected = model.isGroupBy
            selectedProperty().addListener { _, _, on ->
                model.isGroupBy = on
                owner.onBuilderChanged()
            }
        }
    }

    fun queryTree(): QueryTree = tree

    fun groupByBuilder(): GroupByBuilder = GroupByBuilder()

    /** The button that reads the model again, after it was edited. */
    fun toolbarLeft(): Node = rx.button("reload") {
        reload()
        owner.onBuilderChanged()
    }

    /** The button that expands the whole tree. */
    fun toolbarRight(): Node = rx.button("expandAll") { tree.root?.let(::expand) }

    /** The SQL the model gives; null for a query with no table. */
    fun sqlText(): String? = model.sqlQuery

    /** The texts of the builder. */
    fun messageSource(): Localizer2 = rx

    /** Builds the tree again from the model, keeping the selected unit selected. */
    fun reload() {
        val selected = tree.selectedUnit()
        val rootTable = model.root?.entity as? DiagramTable2
        tree.root = rootTable?.let(::tableItem)
        tree.root?.let(::expand)
        if (selected != null) {
            find(tree.root, selected)?.let { tree.selectionModel.select(it) }
        }
    }

    /**
     * The joins that lead from the root table to [table] and into a subquery, the outermost first; empty for a
     * table that no subquery join leads to.
     */
    fun joinPathTo(table: DiagramTable2): List<TableJoin> {
        val path = ArrayList<TableJoin>()
        var join = table.parentJoin()
        // A join chain that came back to a table already seen ends the walk.
        val seen = HashSet<TableJoin>()
        while (join != null && seen.add(join)) {
            if (join.joinType.isSubQuery()) path.add(join)
            join = join.parentTable.parentJoin()
        }
        return path.asReversed()
    }

    private fun tableItem(table: DiagramTable2): TreeItem<TreeUnit> {
        val item = TreeItem<TreeUnit>(table)
        for (column in table.getColumns()) {
            if (!column.isMarkedForDeletion()) item.children += TreeItem<TreeUnit>(column)
        }
        for (join in table.incomingJoins()) {
            if (join.isMarkedForDeletion) continue
            item.children += TreeItem<TreeUnit>(join).also { it.children += tableItem(join.childTable) }
        }
        return item
    }

    private fun expand(item: TreeItem<TreeUnit>) {
        item.isExpanded = true
        item.children.forEach(::expand)
    }

    private fun find(item: TreeItem<TreeUnit>?, unit: TreeUnit): TreeItem<TreeUnit>? {
        if (item == null) return null
        if (item.value === unit) return item
        for (child in item.children) find(child, unit)?.let { return it }
        return null
    }
}
