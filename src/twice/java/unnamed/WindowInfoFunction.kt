/*
 * Function object that turns each Window into a WindowInfo through the wrapped WindowService.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import javafx.stage.Window

class WindowInfoFunction(private val receiver: WindowService) : (Window) -> WindowInfo {
    override fun invoke(window: Window) = receiver.infoOf(window)
}
