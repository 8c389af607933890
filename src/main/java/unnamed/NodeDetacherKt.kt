package unnamed

fun TreeNodeUnit.detachWithChildren(): List<TreeNodeUnit> = when (val node = this) {
    is PaneNode -> SourceTree.collectSources(node, null)
    else -> emptyList()
}.also {
    // Clears the source of this node and of every node collected under a pane.
    binding = null
    // Only panes collect nodes; any other node clears just its own source.
    it.forEach { collected ->
        collected.binding = null
    }
}
