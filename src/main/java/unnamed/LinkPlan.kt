/*
 * Holds the flags to set and the (parent, child) selections to make for one matched query token,
 * gathered before any of them is applied.
 */
package unnamed

internal class LinkPlan(
    val nodesToMark: List<FolderProperty>,
    val linksToAdd: List<Pair<FolderProperty, FolderProperty>>,
)
