/*
 * Toggles the checkboxes of the selected ComparisonTree items when Space is pressed, and consumes
 * the event so the key has no other effect.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent

class SpaceToggleHandler(private val tree: ComparisonTree) : EventHandler<KeyEvent> {

    override fun handle(event: KeyEvent) {
        if (event.code != KeyCode.SPACE) return

        // The first selectable item decides the new state for all selected items.
        var first = true
        var value = true
        for (item in tree.treeView.selectionModel.selectedItems) {
            // Items that aren't SelectableTreeItem are skipped and never set the value; if A is
            // checked and B unchecked, both end up unchecked.
            if (item !is SelectableTreeItem) continue
            if (first) value = !item.isSelected
            item.isSelected = value
            first = false
        }
        event.consume()
    }
}
