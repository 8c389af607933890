package unnamed

import javafx.scene.Node
import javafx.scene.control.MenuItem

/** A menu entry and a node of it. */
class MenuItemAnchor(val item: MenuItem, val node: Node) : ChooserCommand
