/*
 * Serves the ui_list_windows tool without reading its arguments. It reports a snapshot of the
 * showing windows, plus the active modal window and the pending file chooser taken from the
 * ModalBlockedChecker. Each of the last two is null when absent.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.ui.UiListWindowsResult

public class UiListWindowsTool(
    private val windows: WindowService,
    private val windowSource: ModalBlockedChecker,
) : AiToolHandler<UiListWindowsArguments, UiListWindowsResult> {
    public override val name: String = "ui_list_windows"

    public override val description: String =
            "Lists the windows showing, and the modal window and pending file chooser that block other calls, if any. An alert's entry carries its message, up to 500 characters"

    public override fun process(arguments: UiListWindowsArguments): UiListWindowsResult {
        val shown = windows.snapshotInfos()
        val modal = windowSource.activeWindow()
        // infoOf runs only when a modal window exists; otherwise modalInfo stays null.
        val modalInfo = modal?.let { windows.infoOf(it) }
        val chooserInfo = windowSource.currentPendingChooser()?.toChooserInfo()
        return UiListWindowsResult(shown, modalInfo, chooserInfo)
    }
}
