/*
 * Background task that builds a SyncPair from a script against the workspace project and shows the
 * result in a ScriptDialog once it succeeds. The progress bar appears as soon as the task is
 * constructed and is hidden when the dialog starts showing.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair

import javafx.stage.Window

open class SyncTask(
    private val workspace: Workspace,
    private val panel: AiAnswerPanel,
    private val script: String,
) : javafx.concurrent.Task<SyncPair>() {
    init {
        // This runs on construction, before the task is started.
        panel.workspace.getProgressBar().isVisible = true
        panel.workspace.getProgressBar().messageLabel.text = "Processing"
    }

    override fun call(): SyncPair {
        return SyncPairBuilder(workspace.project, script).build();
    }

    override fun succeeded() {
        val sceneOwnerWindow = (workspace.window as Window);
        val dialog = ScriptDialog(this@SyncTask.workspace, sceneOwnerWindow, (get() as SyncPair), false, ScriptMode.script, null, "AI", true).apply {
            setOnShowing { panel.workspace.getProgressBar().isVisible = false }
            showDialog()
        }
    }
}
