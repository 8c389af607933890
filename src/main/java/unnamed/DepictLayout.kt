/*
 * Places depictables greedily, one at a time. Items are sorted by GlobalCostComparator, and each
 * one is scaled by a gap of grid size times preset size. For each item, anchors are sorted by
 * DependencyCostComparator relative to that item. Up to eleven spots around each anchor are tried,
 * and the first spot that overlaps no placed item is kept. Every placed item then becomes an
 * anchor for the items after it. At the end, the whole set shifts right or down if it reaches left
 * of or above the original top left corner.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Depictable

object DepictLayout {

    @JvmStatic
    fun arrangeDepicts(list: List<Depictable>, preset: SizePreset) {
        val gap = RelationRouting.gridSize * preset.getSize()
        val ordered = ArrayList(list)
        val placed = ArrayList<Depictable>()
        val anchors = ArrayList<Depictable>()
        // The corner where the items stood: spots left of or above an anchor can lie past it, even past the drawing's
        // top left corner, which the pane does not show; the arranged items then move right and down by as much.
        val left = list.minOfOrNull { it.getPosition().x } ?: return
        // The line above returns on an empty list, so minOf cannot throw here.
        val top = list.minOf { it.getPosition().y }
        if (ordered.size > 1) {
            ordered.sortWith(GlobalCostComparator())
        }
        // The first item has no anchors, so it keeps its current position.
        for (depictable in ordered) {
            val rectangle = depictable.getPosition()
            rectangle.scale(gap, gap)
            if (anchors.size > 1) {
                anchors.sortWith(DependencyCostComparator(depictable))
            }
            // Try the spots around each anchor in turn; an anchor with no free spot left is dropped.
            val anchorIterator = anchors.iterator()
            while (anchorIterator.hasNext()) {
                val anchor = anchorIterator.next().getPosition()
                // Spots go clockwise around the anchor. They start on the right (top-aligned,
                // bottom-aligned, then the lower-right corner), continue below (left-aligned,
                // right-aligned, then the lower-left corner) and on the left (bottom-aligned,
                // top-aligned, then the upper-left corner), and end above (left-aligned, then the
                // upper-right corner).
                depictable.moveTo(anchor.x + anchor.width, anchor.y)
                if (noOverlap(depictable, placed)) break
                depictable.moveTo(anchor.x + anchor.width, (anchor.y + anchor.height) - depictable.getPosition().height)
                if (noOverlap(depictable, placed)) break
                depictable.moveTo(anchor.x + anchor.width, anchor.y + anchor.height)
                if (noOverlap(depictable, placed)) break
                depictable.moveTo(anchor.x, (anchor.y + anchor.height))
                if (noOverlap(depictable, placed)) break
                // The item's width is truncated toward zero before it is subtracted, and so is its
                // height in the bottom-aligned left spot.
                depictable.moveTo((anchor.x + anchor.width) - depictable.getPosition().width.toInt(), anchor.y + anchor.height)
                if (noOverlap(depictable, placed)) break
                depictable.moveTo((anchor.x - rectangle.width), anchor.y + anchor.height)
                if (noOverlap(depictable, placed)) break
                depictable.moveTo((anchor.x - rectangle.width), (anchor.y + anchor.height) - depictable.getPosition().height.toInt())
                if (!noOverlap(depictable, placed)) {
                    depictable.moveTo((anchor.x - rectangle.width), anchor.y)
                    if (!noOverlap(depictable, placed)) {
                        depictable.moveTo((anchor.x - rectangle.width), (anchor.y - rectangle.height))
                        if (!noOverlap(depictable, placed)) {
                            depictable.moveTo(anchor.x, (anchor.y - rectangle.height))
                            if (!noOverlap(depictable, placed)) {
                                depictable.moveTo(anchor.x + anchor.width, anchor.y - rectangle.height)
                                if (!noOverlap(depictable, placed)) {
                                    // An anchor with no free spot is removed for good, so later
                                    // items never try it again; continue moves on to the next
                                    // anchor.
                                    anchorIterator.remove()
                                    continue
                                }
                            }
                        }
                    }
                }
                // Reached when one of the nested spots fits, so the current position is kept.
                break
            }
            // The item is added even when every anchor was dropped; it then stays at the last spot
            // tried.
            placed.add(depictable)
            anchors.add(depictable)
        }
        // If the original left edge was 50 and the leftmost placed x is -30, dx is 80; if nothing
        // moved past the corner, dx stays 0.
        val dx = maxOf(0.0, left - placed.minOf { it.getPosition().x })
        val dy = maxOf(0.0, top - placed.minOf { it.getPosition().y })
        if (dx > 0 || dy > 0) placed.forEach { it.moveTo(it.getPosition().x + dx, it.getPosition().y + dy) }
    }

    private fun noOverlap(depictable: Depictable, collection: MutableCollection<Depictable>): Boolean =
        collection.none { overlaps(depictable, it) }

    private fun overlaps(depictable: Depictable, other: Depictable): Boolean {
        // Identity check makes an item never count as overlapping itself, so the collection may
        // contain it.
        if (depictable === other) return false
        return other.getPosition().overlaps(depictable.getPosition())
    }
}
