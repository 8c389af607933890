package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.find.SceneRole
import javafx.scene.Node
import javafx.scene.control.Cell
import javafx.scene.control.IndexedCell
import javafx.scene.control.ListCell
import javafx.scene.control.TableCell
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeTableCell

/**
 * Finds the cell that holds a node, and collects the nodes inside a cell.
 *
 * Nested [IndexedCell] instances and invisible nodes are skipped together
 * with everything below them. Of the remaining nodes, those with content
 * that are enabled and whose [SceneRole] is not excluded are kept.
 */
public object CellNodeCollector {

    /**
     * Walk up [node]'s parents to the first [IndexedCell]. Returns it when it is
     * a table, tree table, list or tree cell; returns null otherwise, and when
     * no such ancestor exists.
     */
    public fun findCell(node: Node): Cell<*>? {
        // Starts at the parent, so a node that is itself a cell is not returned as its own cell.
        val chain = generateSequence(node.parent) { it.parent }
        // Only the nearest IndexedCell counts; if it is of another kind, outer cells are not
        // searched.
        val cell = chain.filterIsInstance<IndexedCell<*>>().firstOrNull()
        return if (cell is TableCell<*, *> || cell is TreeTableCell<*, *> || cell is ListCell<*> || cell is TreeCell<*>) cell else null
    }

    /**
     * Collect every visible descendant node of [cell] that passes the
     * content / enabled / role filters.
     *
     * IndexedCell descendants are NOT traversed: a nested cell does not
     * contribute nodes to the parent cell.
     *
     * Returns an empty list when the cell is not effectively visible.
     */
    public fun listVisibleNodes(cell: Cell<*>): List<Node> {
        // An invisible cell yields nothing, even if its children report visible.
        if (!SceneTreeWalker.isEffectivelyVisible(cell)) return emptyList()
        return buildList {
            for (child in SceneTreeWalker.getChildNodes(cell)) {
                collectNodes(child, this)
            }
        }
    }

    private fun collectNodes(node: Node, out: MutableList<Node>) {
        when {
            // A nested cell and all below it are skipped, so its nodes belong only to that inner
            // cell.
            node is IndexedCell<*> -> Unit
            // An invisible node prunes its whole subtree, children included.
            node.isVisible.not() -> Unit
            else -> {
                // A node failing the content, enabled or role checks is left out, but its children
                // are still visited.
                if (SceneTreeWalker.hasContent(node) && !node.isDisabled && !SceneTreeWalker.containerRoles.contains(SceneRoleResolver.roleOf(node))) {
                    out += node
                }
                for (child in SceneTreeWalker.getChildNodes(node)) collectNodes(child, out)
            }
        }
    }

}
