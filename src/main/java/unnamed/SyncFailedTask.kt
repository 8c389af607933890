/*
 * Runs SyncTask's schema sync for the answer panel and reports any failure as an error in the
 * panel's scene.
 */
package unnamed

internal class SyncFailedTask(
    private val owner: AiAnswerPanel,
    script: String,
    workspace: Workspace,
) : SyncTask(workspace, owner, script) {
    override fun failed() {
        val actions = owner.bundle
        val scene = (owner.scene)
        val exception = this.exception
        (actions.showError(scene, exception))
    }
}
