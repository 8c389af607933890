package unnamed

/**
 * The line segments (ranges of cells along the boundary) of a track boundary being dragged, with
 * its index and whether it is a column boundary.
 */
internal class ItemGroup2(
    val expanded: Boolean,
    val index: Int,
    val items: List<IntRange>,
)
