package unnamed

import com.alravia.dbschema.diagram.model.Relation
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.control.TextField
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Modality

/**
 * The dependencies of the project's tables ([DependencyNode]): the schemas and folders holding tables with foreign
 * keys, and under each table, when it is expanded, the tables it refers to and those referring to it, each with the
 * foreign key it is reached through. A row reached through a key whose name holds the text typed in the filter is
 * marked with the relation icon ([AbstractUnitTreeCell]).
 */
class UnitTreeHost(private val provider: WorkspaceProvider, root: DependencyNode) : ButtonTypeDialog(provider, Modality.NONE) {
    private val filter = RelationFilter()
    private val filterField: TextField = rx.textField("relationFilter")
    private val tree = TreeTableView<DependencyNode>(NodeItem(root).also { it.isExpanded = true })

    /** Whether a relation's name holds the text typed, ignoring case; an empty text marks none. */
    class RelationFilter {
        var text: String = ""

        fun matches(relation: Relation?): Boolean =
            relation != null && text.isNotBlank() && relation.name.contains(text.trim(), ignoreCase = true)
    }

    /** A row of the tree: an entity's children are its related entities, read when the row is first expanded. */
    private class NodeItem(node: DependencyNode) : TreeItem<DependencyNode>(node) {
        private var loaded = false

        override fun isLeaf(): Boolean = value.isLeaf

        override fun getChildren(): ObservableList<TreeItem<DependencyNode>> {
            if (!loaded) {
                loaded = true
                value.loadRelatedNodes()
                super.getChildren().setAll(value.children.map { NodeItem(it) })
            }
            return super.getChildren()
        }
    }

    init {
        tree.id = "dependencyTree"
        tree.columnResizePolicy = TreeTableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        tree.columns.add(TreeTableColumn<DependencyNode, DependencyNode>(rx.getString("unitColumn.text")).apply {
            setCellValueFactory { ReadOnlyObjectWrapper(it.value.value) }
            setCellFactory { AbstractUnitTreeCell(this@UnitTreeHost) }
        })
        tree.columns.add(TreeTableColumn<DependencyNode, String>(rx.getString("relationColumn.text")).apply {
            setCellValueFactory { ReadOnlyStringWrapper(it.value.value.describeRelation()) }
        })
        filterField.textProperty().addListener { _, _, text ->
            filter.text = text.orEmpty()
            tree.refresh()
        }
    }

    override fun createContentPane(): Node {
        tree.setPrefSize(640.0, 460.0)
        VBox.setVgrow(tree, Priority.ALWAYS)
        return VBox(8.0, rx.labelFor("filterLabel", filterField), filterField, tree)
    }

    override fun createButtons() {
        addCloseButton()
    }

    companion object {
        @JvmStatic
        fun getRelationFilter(host: UnitTreeHost): RelationFilter = host.filter
    }
}
