/*
 * Groups a window, a DiagramPane2 target and a text label, all read-only.
 */
package unnamed

import javafx.stage.Window

class WindowTarget(
    val window: Window,
    val target: DiagramPane2,
    val label: String,
)
