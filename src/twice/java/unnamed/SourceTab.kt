/*
 * Groups a data source with a source editor pane and a tab.
 */
package unnamed

import javafx.scene.control.Tab

internal class SourceTab(
    val source: BiDataSource,
    val pane: SourceEditorPane,
    val tab: Tab,
)
