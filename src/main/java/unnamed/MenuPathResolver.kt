package unnamed

import javafx.scene.Node
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem

class MenuPathResolver(private val source: NodeAddressResolver) {
    /**
     * Finds an id path that resolves to [node] alone: [node]'s id, with its ancestors' ids
     * prepended one at a time until the path matches this node only. Null when [node] has no id
     * or no such path is found.
     */
    fun pathOf(node: Node): String? {
        val id = node.id
        if (id.isNullOrBlank()) return null
        val ancestors = source.ancestorIds(node)
        val actionable = pathCache.getOrPut(id) { source.addressResolver.findActionableNodes(id) }
        // Starts with the id alone; each further attempt prepends the next ancestor id.
        val used = mutableListOf<String>()
        var next = 0
        while (true) {
            val path = (used + id).joinToString(" ")
            val candidates = filterCandidates(path, actionable, used)
            // A path is accepted only if exactly one candidate remains and it resolves back to
            // this same node instance, not just an equal one.
            if (candidates.size == 1 && MenuNodeLocator.resolveNode(candidates.single()) === node) return path
            if (next == ancestors.size) return null
            // Ancestors are listed innermost first, so each one is prepended; with ids a, b, c
            // outermost to innermost, paths run "x", "c x", "b c x", "a b c x".
            used.add(0, ancestors[next])
            next++
        }
    }

    /**
     * Finds an id path that resolves to [item] alone, built from [item]'s id and the ids of
     * [node] and its ancestors (none without a node), or null when none does.
     */
    fun pathOfItem(item: MenuItem, node: Node?): String? {
        val id = item.id
        if (id.isNullOrBlank()) return null
        // Ids of node and its ancestors, outermost first.
        val ancestorIds = generateSequence(node, ::parentOf).mapNotNull(::nonBlankId).toList().asReversed()
        // Indices of the ids used, kept in order: none first, then the outermost and the last,
        // then one more inward each time.
        val addresses = sortedSetOf<Int>()
        // The outermost index 0 and the last index are added together on the first widening, so
        // inward filling starts just inside the last one and stops before 0.
        var next = ancestorIds.lastIndex - 1
        while (true) {
            val ancestors = addresses.toList().map(ancestorIds::get)
            val path = (ancestors + id).joinToString(" ")
            val candidates = if (ancestors.isEmpty()) {
                val actionable = pathCache.getOrPut(id) { source.addressResolver.findActionableNodes(id) }
                source.addressResolver.narrowByWindow(path, actionable)
            } else {
                source.addressResolver.findMatches(path)
            }
            if (matchesItem(item, candidates)) return path
            // First widening adds both ends at once; with three ancestor ids a, b, c the paths run
            // "x", "a c x", "a b c x", then null.
            if (addresses.isEmpty() && ancestorIds.isNotEmpty()) {
                addresses.add(0)
                addresses.add(ancestorIds.lastIndex)
                continue
            }
            // Index 0 is already in the set, so the search stops once every index from 1 upward
            // has been added.
            if (next < 1) return null
            addresses.add(next)
            next--
        }
    }

    /** True when there is exactly one candidate and it is this menu item. */
    private fun matchesItem(item: MenuItem, candidates: List<WindowMatch>): Boolean {
        val match = candidates.singleOrNull()?.match ?: return false
        return (match as? MenuItemSource)?.menuItem === item
    }

    private fun filterCandidates(path: String, actionable: List<WindowMatch>, ancestors: List<String>): List<WindowMatch> =
        source.addressResolver.narrowByWindow(
            path,
            actionable.filter { matchesPath(it, ancestors) },
        )

    private fun matchesPath(candidate: WindowMatch, ancestors: List<String>): Boolean {
        // Items shown in a context menu are not checked against the ancestor ids.
        if (ancestors.isEmpty() || isInContextMenu(candidate)) return true
        return isSubsequence(ancestors, pathSegments(candidate))
    }

    private fun pathSegments(candidate: WindowMatch): List<String> {
        val match = candidate.match
        val element = match.lookupNode
        // For a NodeSource2 match the node's own id is skipped, since it is the last segment of the
        // path itself.
        return generateSequence(if (match is NodeSource2) element.parent else element, ::parentElement)
            .mapNotNull(::nonBlankIdValue)
            .toList()
            .asReversed()
    }

    private fun isInContextMenu(candidate: WindowMatch): Boolean {
        val menuItem = (candidate.match as? MenuItemSource)?.menuItem ?: return false
        val window = candidate.window
        return window is ContextMenu && containsItemRecursive(window.items, menuItem)
    }

    private fun containsItemRecursive(items: List<MenuItem>, target: MenuItem): Boolean {
        for (item in items) {
            if (item === target) return true
            if (item is Menu && containsItemRecursive(item.items, target)) return true
        }
        return false
    }

    /**
     * True when needle appears in haystack in order, gaps allowed; an empty needle always matches.
     */
    private fun isSubsequence(needle: List<String>, haystack: List<String>): Boolean {
        var index = 0
        for (value in haystack) {
            if (index < needle.size && value == needle[index]) index++
        }
        return index == needle.size
    }

    private fun parentOf(node: Node): Node? = node.parent

    private fun nonBlankId(node: Node): String? = node.id?.takeIf(String::isNotBlank)

    private fun parentElement(node: Node): Node? = node.parent

    private fun nonBlankIdValue(node: Node): String? = node.id?.takeIf(String::isNotBlank)

    /** Actionable nodes found per id, looked up once. */
    private val pathCache = HashMap<String, List<WindowMatch>>()
}
