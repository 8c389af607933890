/*
 * Function object that passes each MenuItem to the wrapped MenuDescriber's describe method.
 */
package unnamed

import javafx.scene.control.MenuItem

class MenuItemDescriptionRef(private val receiver: MenuDescriber) : (MenuItem) -> String {
    override fun invoke(item: MenuItem) = receiver.describe(item)
}
