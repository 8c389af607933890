package unnamed

import javafx.scene.Node
import javafx.scene.control.SplitMenuButton

/** A [SplitMenuButton] and a node of it. */
class SplitButtonAnchor(val button: SplitMenuButton, private val node: Node) : ChooserCommand
