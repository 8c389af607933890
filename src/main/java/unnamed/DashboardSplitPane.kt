/*
 * Places the canvas with the left pane beside it and the tab pane below it, adding the left pane
 * only while the canvas is active and the tab pane only while it is active and has tabs. Each
 * divider position is saved when its pane is removed and restored when the pane returns, and any
 * change to the active flag or to the tab list re-runs the layout.
 */
package unnamed

import javafx.collections.ListChangeListener
import javafx.geometry.Insets
import javafx.geometry.Orientation
import javafx.scene.Node
import javafx.scene.control.SplitPane
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.layout.Region

internal class DashboardSplitPane(private val engine: DashboardCanvas, private val leftPane: Region, private val tabPane: TabPane) : SplitPane() {
    private val rightSplit = SplitPane()
    private var mainDividerPos = 0.25
    private var sideDividerPos = 0.6

    init {
        id = "dashboardSplit"
        leftPane.padding = Insets(6.0)
        rightSplit.id = "dashboardRightSide"
        rightSplit.orientation = Orientation.VERTICAL
        rightSplit.items.add(engine)
        items.add(rightSplit)
        updateLayout()
        engine.activeProperty.addListener { _, _, _ -> updateLayout() }
        tabPane.tabs.addListener(ListChangeListener<Tab> { updateLayout() })
    }

    private fun updateLayout() {
        val get = engine.activeProperty.get()
        mainDividerPos = toggleSplitItem(this, leftPane, 0, get, mainDividerPos)
        // The tab pane needs both conditions; an active canvas with no tabs shows the canvas alone
        // on the right side.
        val z = get && tabPane.tabs.isNotEmpty()
        sideDividerPos = toggleSplitItem(rightSplit, tabPane, 1, z, sideDividerPos)
    }

    private fun toggleSplitItem(pane: SplitPane, node: Node, i: Int, z: Boolean, d: Double): Double {
        val contains = pane.items.contains(node)
        if (z && !contains) {
            pane.items.add(i, node)
            pane.setDividerPositions(d)
        } else if (!z && contains) {
            // Read before removal, while the divider still exists; for example, a divider dragged
            // to 0.3 is returned, stored, and set again when the pane is re-added.
            val position = pane.dividers.first().position
            pane.items.remove(node)
            return position
        }
        return d
    }
}
