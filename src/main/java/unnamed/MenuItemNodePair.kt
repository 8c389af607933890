/*
 * Pairs a scene node with the MenuItem found in its properties, so menu searches can return the
 * node.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.MenuItem

internal class MenuItemNodePair(val node: Node, val menuItem: MenuItem)
