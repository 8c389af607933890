/*
 * Shows an object row's risk classes as labels sorted by their enum declaration order and joined
 * with "; ".
 */
package unnamed

import javafx.scene.control.TreeTableCell

internal class SetItemsTreeCell(private val owner: ToolModePanel) : TreeTableCell<Any, ModeSource>() {
    override fun updateItem(item: ModeSource?, empty: Boolean) {
        val row = item
        super.updateItem(row, empty)
        // Group rows and empty cells get null, so they show no text.
        val risks = (row as? ObjectModeSource)?.takeIf { !empty }?.source
        text = risks?.riskClasses?.sortedBy { it.ordinal }?.joinToString("; ") { riskClassLabel(it) }
    }
}
