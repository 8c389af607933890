/*
 * Wraps AppOpenProjectTool.describeMenuItem as a one-argument function bound to a tool instance.
 * invoke casts the stored receiver to that tool, so a receiver of another type throws
 * ClassCastException.
 */
package unnamed

import javafx.scene.control.MenuItem
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to a tool's describeMenuItem.
internal class MenuItemDescriber(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, AppOpenProjectTool::class.java, "describeMenuItem",
    "describeMenuItem(Ljavafx/scene/control/MenuItem;)Ljava/lang/String;", 0
), (MenuItem) -> String {
    override fun invoke(item: MenuItem): String = AppOpenProjectTool.describeMenuItem(receiver as AppOpenProjectTool, item)
}
