package unnamed

import javafx.scene.Node
import javafx.stage.Window

/**
 * A UI element, reached in the scene graph through its [lookupNode].
 */
sealed interface UiNodeSource {
    val lookupNode: Node

    /**
     * The `#id` selectors of [lookupNode] and of each ancestor that has an id, outermost first,
     * joined by spaces.
     */
    fun idPath(): String {
        val parts = mutableListOf<String>()
        var n: Node? = lookupNode
        while (n != null) {
            // Ancestors are prepended, so the outermost id comes first, for example "#root
            // #toolbar #save". Nodes without an id are skipped, and if no node has one the result
            // is an empty string.
            n.id?.let { parts.add(0, "#$it") }
            n = n.parent
        }
        return parts.joinToString(" ")
    }

    /**
     * node may be null, in which case the match names only the window.
     */
    fun createLocator(window: Window, node: Node?): WindowMatch {
        return WindowMatch(
            match = this,
            window = window,
            owner = node
        )
    }
}
