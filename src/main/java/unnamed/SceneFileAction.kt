package unnamed

import java.io.File

/**
 * A [DialogHost] that hands the non-null [Workspace] it acts on to [callback].
 */
class SceneFileAction(
    workspace: Workspace,
    private val callback: (Workspace) -> Unit,
    dialogFile: File
) : DialogHost(workspace, dialogFile) {
    /**
     * Passes the Workspace supplied by DialogHost straight to the callback.
     */
    override fun onWorkspace(workspace: Workspace) = callback(workspace)
}
