/*
 * Runs script generation for a tree selection and puts the text it returns into the dialog's
 * attachment area, or reports an error instead.
 */
package unnamed

import com.alravia.dbschema.dbms.scripts.model.FxGenerateScriptTask
import com.alravia.dbschema.diagram.model.TreeSelection
import com.alravia.dbschema.schema.Project

class ScriptAttachmentTask internal constructor(sel: TreeSelection, private val dialog: TemplateAttachmentDialog, ws: Workspace, project: Project) :
    FxGenerateScriptTask(ws, project, sel, true, false, false, true, null) {

    override fun succeeded() {
        val output = getSw().toString()
        // A blank result shows an error and leaves the attachment area unchanged.
        if (output.isBlank()) {
            dialog.rx.showError(
                dialog.dialogPane.scene,
                dialog.rx.getString("emptySchemaAttachmentError.text")
            )
            return
        }
        dialog.attachmentArea.text = output
    }

    override fun failed() {
        dialog.rx.refreshFlags()
        dialog.rx.showException(dialog.dialogPane.scene, exception)
    }
}
