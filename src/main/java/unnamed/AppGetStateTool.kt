/*
 * Gathers the instance's state for app_get_state by calling its providers and the WindowService
 * afresh on each process call. It folds the results, together with the license strings, into one
 * AppGetStateResult, and nothing is cached between calls.
 */
package unnamed

import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.app.AppGetStateResult
import com.alravia.dbschema.ai.mcp.puppet.tool.app.ProjectInfo

/**
 * Reports the instance's state: profile, the front workspace's project and connection, license, whether it
 * is busy, and its windows.
 */
public class AppGetStateTool(
    private val enabled: Boolean,
    private val license: IdleDetector,
    private val connectors: WindowService,
    private val workspaceProvider: () -> Workspace?,
    private val frontWindowProvider: () -> Profile?,
    private val licenseEditionProvider: () -> String?,
    private val licenseStateProvider: () -> String,
) : AiToolHandler<AppGetStateArguments, AppGetStateResult> {
    public override val name: String = "app_get_state"

    public override val description: String = "Reports the instance's state: profile, the front workspace's project and connection, license, whether it is busy, and its windows"

    public override fun process(arguments: AppGetStateArguments): AppGetStateResult {
        val workspace = workspaceProvider()
        val windows = connectors.showingWindows()
        // Without a front profile, the profile name falls back to "{MAIN}".
        val connectorProvider = frontWindowProvider()?.name ?: "{MAIN}"
        // project stays null when no workspace is in front.
        val fn = if (workspace != null) {
            ProjectInfo(workspace.project.name, workspace.project.file?.path, workspace.busy)
        } else {
            null
        }
        // Counts only showing windows whose scene is a Workspace, unlike windows, which is the
        // size of the whole list.
        val props = windows.count { it.scene is Workspace }
        val conn = workspace?.connector?.name
        val isOnline = workspace?.isConnected() ?: false
        // busy is the negation of the IdleDetector's activeState; video becomes true when enabled
        // and null otherwise, never false.
        return AppGetStateResult(connectorProvider, false, fn, props, conn, isOnline, licenseEditionProvider(), licenseStateProvider(), !license.activeState, windows.size, activeConnectorName(), enabled.takeIf { it })
    }

    /**
     * A DetailedException from the focused-window lookup yields null.
     */
    private fun activeConnectorName(): String? = try {
        connectors.windowId(connectors.findByIdOrFocused(null))
    } catch (ignored: DetailedException) {
        null
    }
}
