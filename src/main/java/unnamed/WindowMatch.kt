/*
 * Bundles a matched UI source with its window and an optional owner node.
 */
package unnamed

import javafx.scene.Node
import javafx.stage.Window

data class WindowMatch(val match: UiNodeSource, val window: Window, val owner: Node?)
