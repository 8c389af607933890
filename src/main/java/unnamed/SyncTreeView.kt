package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import javafx.scene.control.CheckBox
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeView
import javafx.scene.layout.BorderPane

/**
 * The units of [root] that were renamed since the last synchronization ([SyncTreeItem] rows): each row shows the
 * unit with the name it had before; "Show all" shows the units that kept their names too.
 */
class SyncTreeView(root: TreeUnit) : BorderPane() {
    val showAllCheckBox = CheckBox("Show all")
    private val rootItem = SyncTreeItem(this, root)
    private val tree = TreeView(rootItem)

    init {
        tree.setCellFactory {
            object : TreeCell<TreeUnit>() {
                override fun updateItem(item: TreeUnit?, empty: Boolean) {
                    super.updateItem(item, empty)
                    val prior = (item as? AbstractUnit)?.priorName
                    text = when {
                        empty || item == null -> null
                        prior != null && prior != item.getName() -> "${item.getName()} (was $prior)"
                        else -> item.getName()
                    }
                }
            }
        }
        rootItem.isExpanded = true
        SyncTreeItem.refreshChildren(rootItem)
        showAllCheckBox.selectedProperty().addListener { _, _, _ -> rootItem.updateVisibleChildren() }
        top = showAllCheckBox
        center = tree
    }
}
