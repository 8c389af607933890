/*
 * Maximizes a dock leaf by pushing the divider of its two-child parent to the far edge, and
 * restores that divider on the next toggle. State is kept in the leaf's properties map: a flag for
 * whether the leaf is maximized, and the divider position saved just before maximizing.
 * maximizeLeaf toggles only when that flag is not already true.
 */
package unnamed

import software.coley.bentofx.layout.container.DockContainerLeaf

object DockMaximizer {
    fun toggleMaximize(leaf: DockContainerLeaf) {
        if (leaf.isCollapsed) leaf.toggleCollapse(null)

        val parent = leaf.parentContainer ?: return

        val isMaximized = leaf.properties["com.alravia.dbschema.sys.dock.DockableHelper.KeyIsMaximized"] as? Boolean ?: false
        val maximizedDividerPosition = leaf.properties["com.alravia.dbschema.sys.dock.DockableHelper.KeyToggleDividerPosition"] as? Double
        // Only two-child splits are handled; for any other count nothing changes, not even the
        // flag.
        if (parent.childContainers.size != 2) return
        val maximisedPartIsFist = parent.childContainers.indexOf(leaf) == 0
        if (isMaximized) {
            parent.setDividerPosition(0, maximizedDividerPosition ?: 0.5)
        } else {
            // Remember the current divider so the next toggle can restore it
            leaf.properties["com.alravia.dbschema.sys.dock.DockableHelper.KeyToggleDividerPosition"] = parent.dividerPositions[0]
            // A first child fills the split with the divider at 1.0; a second child fills it at
            // 0.0.
            parent.setDividerPosition(0, if (maximisedPartIsFist) 1.0 else 0.0 )
        }
        leaf.properties["com.alravia.dbschema.sys.dock.DockableHelper.KeyIsMaximized"] = !isMaximized
    }

    fun maximizeLeaf(leaf: DockContainerLeaf) {
        if (leaf.properties["com.alravia.dbschema.sys.dock.DockableHelper.KeyIsMaximized"] as? Boolean != true) {
            toggleMaximize(leaf)
        }
    }

}
