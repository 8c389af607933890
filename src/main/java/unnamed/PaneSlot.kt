/*
 * Holds one pane's key, title, kind, node and optional SQL editor.
 */
package unnamed

import javafx.scene.Node

internal class PaneSlot(
    val key: String?,
    val title: String,
    val kind: ExportTask,
    val node: Node,
    val owner: SqlEditor?,
)
