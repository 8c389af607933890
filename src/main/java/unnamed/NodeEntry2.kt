package unnamed

import javafx.scene.Node

/**
 * Wrapper for a generic JavaFX child node. Used by [SceneTreeWalker]
 * to flatten a parent's children into a uniform list.
 */
class NodeEntry2(val node: Node) : SelectionEvent
