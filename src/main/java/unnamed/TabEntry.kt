/*
 * Pairs a tab with the tab pane that holds it, as a child entry.
 */
package unnamed

import javafx.scene.control.Tab
import javafx.scene.control.TabPane

class TabEntry(val tab: Tab, val tabPane: TabPane) : SelectionEvent
