/*
 * Shows a dialog with a required name field and a free-text description, and builds a new project
 * when OK is pressed. apply first checks the name, then has ProjectFactory create the project from
 * the typed name and the constructor's projectName. It then opens that project through Workspace.
 * The comment is set only after the workspace opens; a null workspace keeps the dialog open.
 */
package unnamed

import com.alravia.dbschema.schema.Project
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.GridPane
import org.apache.logging.log4j.LogManager

class NewProjectDialog2(scene: Scene,  private val projectName: String) : ButtonTypeDialog(scene.window) {
    private val nameField: TextField = rx.textField("fieldName")
    private val commentArea: TextArea = rx.textArea("commentTextArea")

    init {
        rx.addParameter(projectName)
        this.setDialogTitleAndHeader()
    }

    override fun createContentPane(): Node {
        val grid = (GridPane().setGaps()).setPadding()
        grid.setColumnWidths(-2, -1)
        grid.setRowHeights(-2, -1)
        grid.addCell(rx.label("nameLabelNew"), "0, 0, r, c")
        grid.addCell(nameField, "1, 0, f, c")
        grid.addCell(rx.label("descriptionLabel"), "0,1,r,c")
        grid.addCell(commentArea, "1,1,f,f")
        setInitFocusedNode(nameField)
        return grid
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    fun validate(): Boolean {
        // Only null or empty text is refused, so a name made only of spaces passes.
        if (nameField.text.isNullOrEmpty()) {
            showError("Please set the project name.")
            nameField.requestFocus()
            return false
        }
        return true
    }

    override fun apply(): CloseChoice {
        if (!validate()) return CloseChoice.DO_NOT_CLOSE
        val name = nameField.text
        val project2: Project = ProjectFactory.createProject(name, projectName, ProjectFactory.getCallout(projectName))
        val workspace = Workspace.openProject(project2, findScene().window)
        // Returning here keeps the dialog open and leaves the description unset on the created
        // project.
        if (workspace == null) return CloseChoice.DO_NOT_CLOSE
        project2.setComment(commentArea.text)
        return CloseChoice.CLOSE
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
