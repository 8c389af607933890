/*
 * Shows a form whose controls all come from rx, with the last used format and folder read back
 * from PreferenceStore2. Changes to the folder text or the scope refresh rx, which re-evaluates
 * the canGenerate flag behind the Generate button. Generate stores the choices and draws a picture
 * of each chosen diagram that is open in the workspace. It then hands a DocumentationTask to
 * rx.runTask, and when the task succeeds the status label shows the index file it returns.
 */
package unnamed

import com.alravia.dbschema.schema.Diagram
import java.io.File
import java.nio.file.InvalidPathException
import java.nio.file.Path
import javafx.concurrent.WorkerStateEvent
import javafx.scene.Node
import javafx.scene.control.ComboBox
import javafx.scene.control.ListCell
import javafx.scene.control.RadioButton
import javafx.scene.control.TextField
import javafx.scene.control.ToggleGroup
import javafx.scene.image.WritableImage
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox

/**
 * The HTML5 (or Markdown) documentation of the project's diagrams: a title, which diagrams
 * ([DiagramScope]), the format and the folder; Generate runs a [DocumentationTask] and shows the index
 * file it wrote; the dialog stays open for another run.
 */
class DocumentationDialog(private val workspace: Workspace) : DialogBase<Unit>(workspace) {

    private val titleField: TextField = rx.textField("title").apply { text = workspace.project.name }
    private val scopeCombo: ComboBox<DiagramScope> = rx.comboBox("scope")
    /**
     * HTML is chosen unless the stored format is exactly markdown or pdf, so a missing or unknown
     * stored value falls back to HTML.
     */
    private val htmlRadio: RadioButton = rx.radio("html", PreferenceStore2.getString("documentationFormat") !in listOf(DocFormat.markdown.name, DocFormat.pdf.name))
    private val markdownRadio: RadioButton = rx.radio("markdown", PreferenceStore2.getString("documentationFormat") == DocFormat.markdown.name)
    private val pdfRadio: RadioButton = rx.radio("pdf", PreferenceStore2.getString("documentationFormat") == DocFormat.pdf.name)
    private val folderField: TextField = rx.textField("folder").apply {
        // With no folder stored, the user's directory is offered.
        text = PreferenceStore2.getString("documentationFolder") ?: AppPaths.userDirectory().toString()
    }
    private val statusLabel = rx.label("status").apply { text = "" }

    init {
        // Adding the radios to the group's toggles ties each radio to it, so only one format can
        // be selected at a time.
        ToggleGroup().apply { toggles.addAll(htmlRadio, markdownRadio, pdfRadio) }
        @Suppress("UNCHECKED_CAST")
        scopeCombo.setCellFactory { DiagramScopeCell() as ListCell<DiagramScope> }
        @Suppress("UNCHECKED_CAST")
        scopeCombo.buttonCell = DiagramScopeCell() as ListCell<DiagramScope>
        // The combo lists every scope entry, and the current-diagram scope is preselected.
        scopeCombo.items.addAll(DiagramScope.getEntries().filterIsInstance<DiagramScope>())
        scopeCombo.value = DiagramScope.current
        // A folder edit can make folder() turn null or valid, so the flags must be checked again.
        folderField.textProperty().addListener { _, _, _ -> rx.refresh() }
        // Generate needs a folder text that parses as a path and at least one diagram in scope;
        // for example, the current scope with no active diagram gives an empty list and disables
        // it.
        rx.registerFlag("canGenerate") { folder() != null && diagrams().isNotEmpty() }
        scopeCombo.valueProperty().addListener { _, _, _ -> rx.refresh() }
    }

    override fun createContentPane(): Node {
        titleField.prefColumnCount = 30
        folderField.prefColumnCount = 30
        return GridPane().setGaps().setPadding()
            .setColumnWidths(-2, -1)
            .addCell(rx.label("titleLabel"), "0,0,r,c")
            .addCell(titleField, "1,0,f,c")
            .addCell(rx.label("scopeLabel"), "0,1,r,c")
            .addCell(scopeCombo, "1,1,l,c")
            .addCell(rx.label("formatLabel"), "0,2,r,c")
            .addCell(HBox().spaceHBoxNarrow().addChildren(htmlRadio, markdownRadio, pdfRadio), "1,2,l,c")
            .addCell(rx.label("folderLabel"), "0,3,r,c")
            .addCell(HBox().spaceHBoxNarrow().addChildren(folderField, rx.button("chooseFolder")), "1,3,f,c")
            .addCell(statusLabel, "1,4,l,c")
    }

    override fun createButtons() {
        addActionButton("generate")
        addCloseButton()
    }

    @ActionMethod
    fun chooseFolder() {
        // The chooser opens at the typed folder when it parses; a cancelled chooser returns null
        // and the field keeps its text.
        FileDialogs.chooseDirectory(findScene(), rx.getString("chooseFolder.text"), folder()?.toFile())
            ?.let { folderField.text = it.absolutePath }
    }

    /** Writes the documentation of the chosen diagrams, with a picture of each one open in the window. */
    @ActionMethod("canGenerate")
    fun generate() {
        // The canGenerate flag normally prevents this, but an unparseable folder still ends the
        // action here without doing anything.
        val folder = folder() ?: return
        // The radios are checked in order, and HTML is the result when neither Markdown nor PDF is
        // selected.
        val format = if (markdownRadio.isSelected) DocFormat.markdown else if (pdfRadio.isSelected) DocFormat.pdf else DocFormat.html
        // The choices are stored before the task runs, so the next dialog restores them even if
        // the run fails.
        PreferenceStore2.setString("documentationFolder", folder.toString())
        PreferenceStore2.setString("documentationFormat", format.name)
        val diagrams = diagrams()
        // Only diagrams that are both in scope and open in the workspace get an entry; a selected
        // or tagged diagram with no open editor gets none, so the task writes no picture of it.
        val images = LinkedHashMap<Diagram, WritableImage>()
        // Each diagram is drawn whole on a canvas of its own: the one shown would give only its scrolled view, one behind another tab nothing.
        for (entry in workspace.diagrams) if (entry.diagram in diagrams) images[entry.diagram] =
            javafx.scene.canvas.Canvas(entry.editor.getContentWidth(), entry.editor.getContentHeight()).also { entry.editor.drawTo(it.graphicsContext2D) }.snapshot(null, null)
        // The title is trimmed here, and the task turns it into a folder name.
        val task = DocumentationTask(titleField.text.trim(), diagrams, format, folder, images)
        task.addEventHandler(WorkerStateEvent.WORKER_STATE_SUCCEEDED) {
            // The task's value is the index file path; a failed run leaves the label as it was.
            statusLabel.text = rx.getString("written.text", task.value.toString())
        }
        rx.runTask(task)
    }

    /** The diagrams the chosen scope covers. */
    fun diagrams(): List<Diagram> = when (scopeCombo.value ?: DiagramScope.current) {
        // No active diagram gives an empty list.
        DiagramScope.current -> listOfNotNull(workspace.activeDiagram)
        // Any selected tree units that are not diagrams are dropped.
        DiagramScope.selected -> workspace.projectTree().selectedUnits().filterIsInstance<Diagram>()
        DiagramScope.allOpen -> workspace.diagrams.map { it.diagram }
        // A diagram counts only when its comment tags contain the key "documentation", whatever
        // that key's value.
        DiagramScope.byTag -> workspace.project.diagrams.filter { it.commentTags.containsKey("documentation") }
    }

    /**
     * Null, blank or unparseable text all give null; the folder need not exist, since the task
     * creates its directories.
     */
    private fun folder(): Path? = try {
        folderField.text?.trim()?.takeIf { it.isNotEmpty() }?.let { File(it).toPath() }
    } catch (_: InvalidPathException) {
        null
    }
}
