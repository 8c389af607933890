/*
 * Function object that returns, on each call, whether the wrapped Menu is showing.
 */
package unnamed

import javafx.scene.control.Menu

class MenuShowingRef(private val receiver: Menu) : () -> Boolean {
    override fun invoke() = receiver.isShowing
}
