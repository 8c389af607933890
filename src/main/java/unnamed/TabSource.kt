package unnamed

import javafx.scene.Node
import javafx.scene.control.Tab
import javafx.scene.control.TabPane

/**
 * A [Tab] of a [TabPane]; the pane is the node it is looked up through.
 */
class TabSource(val tab: Tab, val tabPane: TabPane) : UiNodeSource {
    /**
     * A Tab is not a Node, so idPath starts at the TabPane's id.
     */
    override val lookupNode: Node = tabPane
}
