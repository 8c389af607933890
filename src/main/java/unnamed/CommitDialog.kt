/*
 * Collects a change message, an author name and e-mail, and a choice of changed files, then
 * returns them as a SelectedFiles result. The constructor builds one SelectableVersionFile row per
 * FileEntry and fills the author fields from PreferenceStore2. createContentPane and createButtons
 * then build the form and the table, and OK stays disabled until a validity binding holds. The
 * rows list is shared by the table, the binding and apply, so its checkbox properties drive both
 * the OK state and the final file set.
 */
package unnamed

import java.util.concurrent.Callable
import javafx.beans.Observable
import javafx.beans.binding.Bindings
import javafx.beans.binding.BooleanBinding
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.control.cell.CheckBoxTableCell
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.stage.Window

/** Dialog to select the changed files that should be saved as a new version. */
internal class CommitDialog(
    window: Window,
    private val files: List<FileEntry>,
    private val alsoFinishes: Boolean,    // shows the also-finishes-updates note and allows saving with no file selected
    selectedPath: RepoPath?,
) : DialogBase<SelectedFiles>(window) {
    private val changeMessageArea: TextArea = rx.textArea("changeMessage")
    private val authorNameField: TextField = rx.textField("authorName")
    private val authorEmailField: TextField = rx.textField("authorEmail")

    private val filesTable: TableView<SelectableVersionFile> = (TableView<SelectableVersionFile>()).setNodeId("versionFiles")
    /**
     * Filled once in init. The validity binding listens only to the selection properties of rows
     * present when it is built, so the list must already be complete by then.
     */
    private val rows: ObservableList<SelectableVersionFile> = FXCollections.observableArrayList()

    // the author fields are hidden when both name and e-mail are already stored
    private val authorFromGit = !PreferenceStore2.getString("gitAuthorName").isNullOrBlank()
        && !PreferenceStore2.getString("gitAuthorEmail").isNullOrBlank()

    init {
        // A missing stored value becomes an empty string, so the field text is never null when
        // apply trims it.
        authorNameField.text = PreferenceStore2.getString("gitAuthorName") ?: ""
        authorEmailField.text = PreferenceStore2.getString("gitAuthorEmail") ?: ""

        // preselect all files when no path is given, otherwise only the matching one
        files.forEach { file ->
            val preselected = (selectedPath == null) || (selectedPath == file.file)
            // With selectedPath null, every row starts checked. With a path equal to the second of
            // three files, only that row is checked. A path matching no file leaves every row
            // unchecked.
            rows.add(SelectableVersionFile(file, preselected))
        }
    }
    override fun createContentPane(): Node {
        changeMessageArea.prefRowCount = 4
        buildTable()
        val layout = VBox(
            rx.label("changeMessageLabel"), changeMessageArea, rx.label("versionFilesLabel"), filesTable,
            buildAuthorRow(), buildNoteLabel()
        )
        layout.spaceVBox(6.0)
        VBox.setVgrow(filesTable, Priority.ALWAYS)
        DialogBase.setPrefSize(layout, 620.0, 460.0)
        // The change message gets focus first because it is required and comes first in the
        // layout.
        setInitFocusedNode(changeMessageArea)
        return layout
    }

    override fun createButtons() {
        addCancelButton()
        // OK is disabled whenever the binding is false, while Cancel is always available.
        addOkButton().disableProperty().bind(createValidityBinding().not())
    }

    override fun apply(): CloseChoice {
        val name = authorNameField.text.trim()
        val email = authorEmailField.text.trim()
        // The trimmed values are stored back, so the next dialog preloads them. When both are
        // non-blank, that dialog hides the author row.
        PreferenceStore2.setString("gitAuthorName", name)
        PreferenceStore2.setString("gitAuthorEmail", email)
        // Only checked rows count, and collecting into a set drops any duplicate path.
        val selectedFiles = rows.filter { it.selected.get() }.map { it.file.file.value }.toSet()
        result = SelectedFiles(selectedFiles, changeMessageArea.text.trim(), name, email)
        return CloseChoice.CLOSE
    }
    private fun buildTable() {
        filesTable.items = rows
        filesTable.isEditable = true
        filesTable.placeholder = Label(rx.getString("nothingToSave.text"))

        val selectedColumn: TableColumn<SelectableVersionFile, Boolean> = rx.column("selectedColumn")
        // The cell value is the row's own selected property, so ticking a checkbox writes straight
        // into the row that the validity binding observes.
        selectedColumn.setCellValueFactory { cellFeatures -> cellFeatures.value.selected }
        selectedColumn.cellFactory = CheckBoxTableCell.forTableColumn(selectedColumn)
        selectedColumn.isEditable = true

        val fileColumn: TableColumn<SelectableVersionFile, String> = rx.column("fileColumn")
        fileColumn.setCellValueFactory { cellFeatures -> ReadOnlyObjectWrapper(cellFeatures.value.file.file.value) }

        val stateColumn: TableColumn<SelectableVersionFile, String> = rx.column("stateColumn")
        stateColumn.setCellValueFactory { cellFeatures -> ReadOnlyObjectWrapper(cellFeatures.value.file.name) }

        listOf(selectedColumn, fileColumn, stateColumn).forEach { column ->
            column.isSortable = false
            filesTable.columns.add(column)
        }
        // The three width fractions add up to 1.0, so the columns share the full table width.
        filesTable.bindColumnWidths(0.08, 0.62, 0.30)
    }
    private fun buildAuthorRow(): Node {
        val authorRow = HBox(rx.label("authorNameLabel"), authorNameField, rx.label("authorEmailLabel"), authorEmailField)
        authorRow.alignHBoxCenterLeft().spaceHBoxNarrow(6.0)
        authorNameField.prefWidth = 220.0
        authorEmailField.prefWidth = 220.0
        authorRow.isVisible = !authorFromGit
        // An unmanaged node takes no layout space. The hidden fields still hold the stored values,
        // which the validity binding and apply keep using.
        authorRow.isManaged = !authorFromGit
        return authorRow
    }
    private fun buildNoteLabel(): Node {
        val label = (Label(rx.getString("alsoFinishesUpdates.text"))).addStyleClasses("text-muted") as Label
        label.isWrapText = true
        label.isVisible = alsoFinishes
        // The note shows, and takes up space, only when alsoFinishes is true.
        label.isManaged = alsoFinishes
        return label
    }
    private fun createValidityBinding(): BooleanBinding {
        val deps: MutableList<Observable> = mutableListOf(
            changeMessageArea.textProperty(), authorNameField.textProperty(), authorEmailField.textProperty())
        rows.forEach { deps.add(it.selected) }
        // Example: a message of "fix" with both author fields filled and no row checked is valid
        // only when alsoFinishes is true. A whitespace-only message always keeps OK disabled.
        return Bindings.createBooleanBinding({
            changeMessageArea.text.isNotBlank()
                && (alsoFinishes || rows.any { it.selected.get() })
                && authorNameField.text.isNotBlank()
                && authorEmailField.text.isNotBlank()
        }, *deps.toTypedArray())
    }

    companion object
}

/** The files chosen in the commit dialog, with the commit message and author. */
internal data class SelectedFiles(
    val files: Set<String>,
    val summary: String,
    val author: String,
    val email: String,
)
