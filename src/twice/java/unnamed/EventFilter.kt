package unnamed

import javafx.scene.Node

/**
 * [describe] as a function value.
 */
private object EventFilter : (Node) -> String by ::describe
