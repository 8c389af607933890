/*
 * Asks the user to confirm writing one value into the given cells, then writes it through the
 * pane's updater and starts a new task from the pane's view. A missing scene or a declined dialog
 * returns false before anything is written.
 */
package unnamed

import org.apache.logging.log4j.LogManager

/** Confirms and applies an update of one or more cells, then reloads the results pane. */
class CellUpdateConfirm internal constructor(private val editor: ResultPane) : RecordTableView(editor) {

    private companion object {
        val log = ServiceLogger(LogManager.getLogger(classNameOf(CellUpdateConfirm::class.java)))

        fun closedEditorMessage(pane: ResultPane): String {
            val editor = pane.displayName()
            return "the editor of '" + editor + "' left the scene, so its cell update is neither confirmed nor applied"
        }
    }

    override fun acceptsChange(list: List<Any?>, value: Any?, skipConfirm: Boolean): Boolean {
        // Three cells give "3 cells ", while a one-item or empty list gives "cell".
        val cells = (if (list.size > 1) list.size.toString() + " cells " else "cell")
        val text = value?.toString()
        val singleLine = text?.let { toSingleLine(it, true) }
        // A null value shows as NULL; any other value is made single-line and then shortened with
        // a limit of 40.
        val show = singleLine?.let { ellipsize(it, 40) } ?: "NULL"

        val message = "Update " + cells + " to\n'" + show + "' ?"

        val scene = editor.view()
            .scene
        // Without a scene no dialog can be shown, so the update is refused.
        if (scene == null) {
            log.debug { closedEditorMessage(editor) }
            return false
        }
        if (!skipConfirm && !editor.dialogs().confirm(scene, editor
                .dialogs()
                .localize("confirmUpdates.header"), message, "confirmUpdates")
        ) {
            return false
        }
        editor.updater().write(list, value)
        val task = editor.view()
            .createTask(editor.key(), editor)
        Localizer2.runTask(editor.view().taskRunner(), task)
        return true
    }
}
