/*
 * Under a light theme, watches for newly opened popup windows. It sets each one's scene fill to
 * the first opaque background colour found in its node tree, searching depth-first from the root.
 */
package unnamed

import javafx.collections.ListChangeListener
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.layout.Background
import javafx.scene.layout.Region
import javafx.stage.PopupWindow
import javafx.stage.Window

object WindowBackgroundWatcher {
    private var installed = false
    fun install() {
        // Does nothing under a dark theme. The installed flag ensures repeated calls register only
        // one listener.
        if (installed || Theme.current.isDark) return
        installed = true
        Window.getWindows().addListener { change: ListChangeListener.Change<out Window> ->
            while (change.next()) {
                change.getAddedSubList().forEach {
                    if (it is PopupWindow) {
                        applyWindowFill(it)
                    }
                }
            }
        }
    }

    private fun applyWindowFill(window: PopupWindow) {
        val scene = window.getScene() ?: return
        val root = scene.root
        // CSS is applied first so that stylesheet backgrounds are present before they are read.
        root.applyCss()
        // If no opaque colour is found, the fill is set to null.
        scene.setFill(collectBackgroundsFrom(root).firstOpaqueColor())
    }

    private fun collectBackgroundsFrom(node: Node): Sequence<Background?> {
        return sequence {
            // The node's own background comes before its children's. The sequence is lazy, so
            // traversal stops at the first match.
            yield((node as? Region)?.background)
            if (node is Parent) {
                for (child in node.childrenUnmodifiable) {
                    yieldAll(collectBackgroundsFrom(child))
                }
            }
        }
    }
}
