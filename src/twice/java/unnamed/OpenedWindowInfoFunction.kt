/*
 * Wraps a CallWindowWatch as a function from a JavaFX Window to WindowInfo. Each call is handed to
 * CallWindowWatch.infoOfOpened with that receiver.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.screen.window.WindowInfo
import javafx.stage.Window

private class OpenedWindowInfoFunction(private val receiver: CallWindowWatch) :
    (Window) -> WindowInfo {
    fun infoOfWindow(window: Window): WindowInfo {
        return CallWindowWatch.infoOfOpened(receiver, window)
    }

    override fun invoke(window: Window): WindowInfo {
        return infoOfWindow(window)
    }
}
