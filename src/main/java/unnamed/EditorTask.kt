/*
 * Once the file is saved, creates a task from the pane's view and starts it on the view's runner.
 */
package unnamed

internal class EditorTask(
    private val editor: ResultPane,
    format: ExportFormat,
) : FileSaveTask(editor.view().workspace, editor.updater(), format) {

    override fun onFileSaved() {
        val task = editor.view()
            .createTask(editor.key(), editor)
        Localizer2.runTask(editor.view().taskRunner(), task)
    }
}
