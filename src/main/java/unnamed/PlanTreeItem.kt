/*
 * Wraps a plan node and, recursively, each of its children as expanded tree items.
 */
package unnamed

import javafx.scene.control.TreeItem

class PlanTreeItem(node: PlanNode) : TreeItem<PlanNode>(node) {

	init {
        setExpanded(true)
        for (child in node.children) {
            getChildren().add(PlanTreeItem(child))
        }
    }

}
