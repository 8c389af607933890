package unnamed

import javafx.scene.control.TreeItem

/**
 * Collects, for one row path, every item it could denote, each with the path that leads to it. A segment that
 * several siblings answer to is kept in that path, numbered by its position among those siblings, so each path
 * points at exactly the row it matched.
 *
 * Every item searched is expanded first; the items on the way to a match are remembered so the expansion can be
 * undone, the others are put back at once. Also remembers the deepest depth at which a segment matched no child.
 */
internal class PathSearch(private val owner: TreeCellResolver, private val segments: List<String>) {
    private val expansionStates = ArrayList<ExpansionState>()
    var deepestDepth = -1
        private set

    fun collectMatches(from: TreeItem<*>, depth: Int): List<PathMatch> {
        // Expanding first makes the children render once found; the old state is kept for
        // rollback.
        val wasExpanded = from.isExpanded
        from.isExpanded = true
        val segment = segments[depth]
        // Children are matched on labelFunction text, so two different values with the same label
        // both count.
        val matchingChildren = from.children.filter { owner.labelFunction(it.value) == segment }
        if(matchingChildren.isEmpty()) {
            // No child of this item matches the segment - remember how deep the search got.
            deepestDepth = maxOf(deepestDepth, depth)
        }
        val ownPath = matchingChildren.mapIndexed { index, child ->
            // Only numbered when it actually repeats - a "(1 of 2)" bracket on a unique segment would just be
            // noise carrying no disambiguating information.
            val labelledSegment = if(matchingChildren.size == 1) "\"${segment}\"" else "\"${segment}\" (${index + 1} of ${matchingChildren.size})"
            // At the last segment the child itself is a match; otherwise the search recurses and
            // prefixes this segment to each deeper path. For "a" (1 of 2) with one "b" below it,
            // the path is ["a" (1 of 2), "b"].
            val matchesForChild = if(depth == segments.lastIndex) listOf(PathMatch(child, listOf(labelledSegment))) else {
                collectMatches(child, depth + 1).map { PathMatch(it.item, listOf(labelledSegment) + it.path) }
            }
            matchesForChild
        }
        val leafMatches = ownPath.flatten()
        if(leafMatches.isEmpty()) {
            // A branch with no match below it goes straight back to its old expansion, so only
            // ancestors of matches stay open.
            from.isExpanded = wasExpanded
        } else {
            expansionStates.add(ExpansionState(from, wasExpanded))
        }
        return leafMatches
    }

    fun restoreExpansion() {
        // Recorded children come before parents, so restoring collapses from the bottom up; each
        // item is set back to exactly its saved state.
        expansionStates.forEach { it.item.isExpanded = it.wasExpanded }
    }
}
