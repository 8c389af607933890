package unnamed

import javafx.scene.control.MenuItem

/**
 * A menu item together with the window and node its menu belongs to ([origin]) and its [path].
 */
class MenuItemPath internal constructor(
    val origin: WindowNodeRef,
    val item: MenuItem,
    val path: List<String>,
)
