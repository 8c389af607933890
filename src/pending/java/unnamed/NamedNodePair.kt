package unnamed

import javafx.scene.Node

/**
 * A page of the welcome window's sidebar: [label] keys its texts, [primary] is the page's content
 * and [secondary], when given, shows in the page header under its title.
 */
class NamedNodePair(val label: String, val primary: Node, val secondary: Node? = null)
