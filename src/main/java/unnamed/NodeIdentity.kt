package unnamed

import javafx.scene.Node

/**
 * How a failure names a node: the id path an address would use, the ids of the node and its
 * ancestors that have one, outermost first; a node with no id on its way up is named by its
 * class instead.
 */
class NodeIdentity(private val node: Node) {
    fun reference(): String {
        val ids = generateSequence(node) { it.parent }
            .mapNotNull { it.id?.takeIf(String::isNotBlank) }
            .toList()
            .asReversed()
        return if (ids.isEmpty()) describeNode(node) else ids.joinToString(" ")
    }
}
