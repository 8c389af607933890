/*
 * Function object that asks the held Menu on every call whether it is showing.
 */
package unnamed

import javafx.scene.control.Menu

class MenuShowingRefAlt(private val receiver: Menu) : () -> Boolean {
    override fun invoke() = receiver.isShowing
}
