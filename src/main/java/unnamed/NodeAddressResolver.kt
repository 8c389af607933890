package unnamed

import javafx.scene.Node
import javafx.scene.control.TableView
import javafx.scene.control.TreeTableView
import javafx.scene.control.skin.TableColumnHeader

/**
 * Builds, for a live [Node], an address of ids that the [AddressResolver] matches to
 * that node alone.
 */
class NodeAddressResolver(private val resolver: AddressResolver) {

    /**
     * The node's own id, prefixed with as many ancestor ids as it takes for the resolver
     * to match exactly this node; null when the node has no id or no such address exists.
     */
    fun addressOf(node: Node): String? {
        val own = node.id?.takeIf(String::isNotBlank) ?: return null
        val ancestors = ancestorIds(node)
        val handle = mutableListOf(own)
        // The loop runs once more than there are ancestors: first the bare id, then one more
        // ancestor per round, nearest first.
        for (index in 0..ancestors.size) {
            val attempt = handle.joinToString(" ")
            val matches = resolver.findMatches(attempt)
            // One match is not enough: it must resolve to this very node, not to another node with
            // the same ids.
            if (matches.size == 1 && MenuNodeLocator.resolveNode(matches.single()) === node) return attempt
            // Stops after the attempt with every ancestor id, before indexing past the list.
            if (index == ancestors.size) break
            handle.add(0, ancestors[index])
        }
        return null
    }

    fun menuPathResolver(): MenuPathResolver = MenuPathResolver(this)

    /** The resolver the addresses are matched with. */
    internal val addressResolver: AddressResolver get() = resolver

    /**
     * The non-blank ids of the node's ancestors, nearest first. A table column header
     * starts from the table or tree table that holds it, when there is one.
     */
    internal fun ancestorIds(node: Node): List<String> {
        // For a column header the search starts at the enclosing table, which skips the skin's
        // nodes between them; without a table it falls back to the parent.
        val start = if (node is TableColumnHeader) {
            val table = generateSequence(node.parent) { it.parent }
                .firstOrNull { it is TableView<*> || it is TreeTableView<*> }
            table ?: node.parent
        } else {
            node.parent
        }
        return generateSequence(start) { it.parent }
            .mapNotNull { it.id?.takeIf(String::isNotBlank) }
            .toList() //first the NEAREST
    }

}
