/*
 * Builds the fixed left sidebar as three dockables in a vertical dock layout. Top and center go
 * into a branch made by the splitter, and bottom goes straight into the root branch. Divider
 * positions are set one event-loop turn after construction. The pane acts as its own Dockable2
 * content, cannot be closed or dragged, and refreshes its dockables each time it is shown.
 */
package unnamed

import javafx.application.Platform
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.layout.BorderPane
import software.coley.bentofx.layout.container.DockContainerBranch
import software.coley.bentofx.layout.container.DockContainerRootBranch

class SidebarDock(
    top: Dockable2,
    center: Dockable2,
    bottom: Dockable2
) : BorderPane(), Dockable2 {

    private val splitter = DockManager(Orientation.VERTICAL)

    init {
        val topBranch = splitter.createBranch()
        DockActions.openDockable(topBranch, top)
        DockActions.openDockable(topBranch, center)
        DockActions.openDockable(splitter.rootBranch, bottom)
        setCenter(splitter.rootBranch)
        // runLater sets the dividers after the constructor has returned and the branches are
        // attached.
        Platform.runLater { applyDividers(this, topBranch) }
    }

    companion object {

        private fun applyDividers(dock: SidebarDock, topBranch: DockContainerBranch) {
            val root: DockContainerRootBranch = dock.splitter.rootBranch
            // The root divider sits at 0.85 of the height.
            root.setDividerPositions(0.85)
            // 15 / 17 is about 0.882.
            topBranch.setDividerPositions(15.0 / 17)
        }
    }

    override fun getTitle(): String {
        return "Sidebar"
    }

    override fun getSide(): DockSide {
        return DockSide.LEFT
    }

    override fun getKey(): String {
        return "Structure"
    }

    override fun getContent(): SidebarDock {
        return this
    }

    /**
     * This second init block runs after the first, so the id is set once the dock layout is built.
     */
    init {
        id = "sidebar"
    }

    override fun getIcon(): Node {
        return Icons.sidebar().createNode()
    }

    override fun isClosable(): Boolean {
        return false
    }

    override fun isDraggable(): Boolean {
        return false
    }

    override fun onShown() {
        splitter.refreshDockables()
    }
}
