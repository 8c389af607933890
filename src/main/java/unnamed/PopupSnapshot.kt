package unnamed

import javafx.scene.control.MenuItem

/**
 * The plan of a walk to a menu item: the [items] that open the first popup, the menu [steps]
 * still to walk inside it, and the popup the first walked step waits for, as [state], where one
 * is opened by the press.
 */
internal class PopupSnapshot(
    val items: List<TravelSpec>,
    val steps: List<MenuItem>,
    val state: PopupSpec?,
)
