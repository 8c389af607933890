/*
 * Function object that reports, on each call, whether the wrapped MenuButton is showing.
 */
package unnamed

import javafx.scene.control.MenuButton

class MenuButtonShowingRef(private val receiver: MenuButton) : () -> Boolean {
    override fun invoke() = receiver.isShowing
}
