package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair

import javafx.stage.Window

open class SyncTask(
    private val workspace: Workspace,
    private val panel: AiAnswerPanel,
    private val script: String,
) : javafx.concurrent.Task<SyncPair>() {
    init {
        panel.workspace.progressBar.isVisible = true
        panel.workspace.progressBar.label.text = "Processing"
    }

    override fun call(): SyncPair {
        return SyncPairBuilder(workspace.project, script).build();
    }

    override fun succeeded() {
        val sceneOwnerWindow = (workspace.window as Window);
        val dialog = ScriptDialog(this@SyncTask.workspace, sceneOwnerWindow, (get() as SyncPair), false, ScriptMode.script, null, "AI", true).apply {
            setOnShowing { panel.workspace.progressBar.isVisible = false }
            showDialog()
        }
    }
}
