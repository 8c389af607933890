package unnamed

import javafx.scene.control.Menu
import javafx.scene.control.MenuItem

/**
 * The condition a glide into a menu's popup waits for: whether the popup of [item] (a menu)
 * shows, as the other popup stops name it with `menu::isShowing`. The first-commit form was a
 * compiler-written bound reference whose receiver and target did not match its caller.
 */
internal class MenuItemDescriber(private val item: MenuItem) : () -> Any? {
    override fun invoke(): Any? = (item as? Menu)?.isShowing ?: false
}
