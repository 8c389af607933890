package unnamed

import javafx.scene.Node
import javafx.scene.control.Tab
import javafx.scene.control.TabPane

/** A tab, its tab pane and its content, if any. */
class TabAnchor(val tab: Tab, val tabPane: TabPane, val content: Node?) : ChooserCommand
