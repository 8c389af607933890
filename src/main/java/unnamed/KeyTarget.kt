package unnamed

import javafx.scene.Node

/**
 * The node the key goes to, its path, and whether the call focuses it first.
 */
internal class KeyTarget(val node: Node, private val focusPath: String, val requestFocus: Boolean)
