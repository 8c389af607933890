/*
 * Adapts WindowService.showingWindows into a function value, querying the service again on every
 * call.
 */
package unnamed

import javafx.stage.Window

/** A reference to [WindowService.showingWindows]. */
internal class ShowingWindowsReference(private val windowService: WindowService) : () -> List<Window> {

    override fun invoke(): List<Window> = windowService.showingWindows()
}
