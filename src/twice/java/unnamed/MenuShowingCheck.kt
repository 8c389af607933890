/*
 * Wraps a menu's isShowing as a no-argument function, and each invoke reads the menu's current
 * showing state.
 */
package unnamed

import javafx.scene.control.Menu
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to a menu's isShowing.
internal class MenuShowingCheck(receiver: Any?) : FunctionReferenceImpl(
    0, receiver, Menu::class.java, "isShowing", "isShowing()Z", 0
), () -> Boolean {
    override fun invoke(): Boolean = (receiver as Menu).isShowing
}
