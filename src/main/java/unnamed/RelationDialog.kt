/*
 * Edits a RelationLine from the diagram: its direction, a control flag, the CRUD operations it
 * carries, the target table's columns and a label. The constructor builds one checkbox per
 * operation and one per column, including nested sub-columns. It loads the model's current values
 * into the controls and wires listeners: turning on control clears every operation and column box,
 * and any box change refreshes the label's prompt text. apply reads the controls back and writes
 * to the model only when some value differs. After writing, it notifies the workspace and asks the
 * diagram editor to update.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Column
import java.util.EnumSet
import javafx.beans.value.ChangeListener
import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.RadioButton
import javafx.scene.control.ScrollPane
import javafx.scene.control.TextField
import javafx.scene.control.ToggleGroup
import javafx.scene.layout.GridPane
import javafx.scene.layout.HBox
import javafx.scene.layout.VBox

class RelationDialog(provider: WorkspaceProvider, model: RelationLine) : ButtonTypeDialog(provider.workspace), WorkspaceUnitOwner {
    private val model: RelationLine
    private val workspace: Workspace
    /**
     * Null when the target entity is not an AbstractTable; the column list is then empty and
     * hidden, and the operation boxes stay disabled.
     */
    private val table: AbstractTable?
    private val outRadio: RadioButton
    private val inRadio: RadioButton
    private val controlCheckBox: CheckBox
    /**
     * Holds one box per CrudOperation2 entry, so getValue below cannot miss. Each box's key is the
     * entry name in lower case followed by "CheckBox".
     */
    private val typeCheckBoxes: Map<CrudOperation2, CheckBox>
    private val columnCheckBoxes: Map<Column, CheckBox>
    private val columnsPane: ScrollPane
    private val labelField: TextField

    init {
        this.model = model
        workspace = provider.workspace

        table = this.model.targetEntity as? AbstractTable
        outRadio = rx.radio("outRadio")
        inRadio = rx.radio("inRadio")
        controlCheckBox = rx.checkBox("controlCheckBox")
        typeCheckBoxes = CrudOperation2.entries.associateWith {
            rx.checkBox("${it.name.lowercase()}CheckBox")
        }

        val columns = table?.columns ?: emptyList()
        // Sub-columns get their own boxes, listed right after their parent, and associateWith
        // keeps that order for the box column.
        columnCheckBoxes = columns.flatMap { flattenColumns(it) }.associateWith { column ->
            CheckBox(column.nameWithPath).apply {
                id = FxSupport.slugId("column", column.nameWithPath)
                isMnemonicParsing = false
            }
        }
        val columnsBox = ((VBox(*columnCheckBoxes.values.toTypedArray())).spaceVBoxNarrow()).padVBox(5.0)
        columnsPane = CappedScrollPane(columnsBox).setNodeId("columnsPane")
        labelField = rx.textField("labelField")
        rx.refreshFlags()

        val directionGroup = ToggleGroup()
        outRadio.toggleGroup = directionGroup
        inRadio.toggleGroup = directionGroup
        outRadio.isMnemonicParsing = false
        inRadio.isMnemonicParsing = false
        outRadio.isSelected = this.model.direction == Direction2.Out
        inRadio.isSelected = this.model.direction == Direction2.In

        controlCheckBox.isSelected = this.model.isControl
        for (operation in this.model.operations) {
            typeCheckBoxes.getValue(operation).isSelected = true
        }
        // Model columns that have no box here are skipped without error.
        for (column in this.model.columns) {
            columnCheckBoxes[column]?.isSelected = true
        }
        labelField.text = this.model.name

        columnsPane.isFitToWidth = true

        // Selecting control unticks all operation and column boxes before updateControls disables
        // them; unticking control does not bring the old ticks back.
        controlCheckBox.selectedProperty().addListener(ChangeListener { _, _, selected ->
            if (selected) {
                for (checkBox in typeCheckBoxes.values + columnCheckBoxes.values) {
                    checkBox.isSelected = false
                }
            }
            updateControls()
        })
        for (checkBox in typeCheckBoxes.values + columnCheckBoxes.values) {
            checkBox.selectedProperty().addListener { _, _, _ ->
                updatePromptText()
            }
        }
        updateControls()
    }

    override fun createContentPane(): Node {
        val grid = (GridPane().setGaps()).setPadding()
        grid.setColumnWidths(-2, -1)
        // Only the columns row gets a different height spec, and only when a table exists and the
        // column list is shown.
        if (table != null) {
            grid.setRowHeights(-2, -2, -2, -1, -2)
        } else {
            grid.setRowHeights(-2, -2, -2, -2, -2)
        }

        val typeBox = (VBox((HBox(*typeCheckBoxes.values.toTypedArray())).spaceHBox())).spaceVBoxNarrow()
        if (table == null) {
            typeBox.children.add(rx.label("shapeEndHint").addStyleClasses("text-muted"))
        }

        val controlBox = (VBox(controlCheckBox, rx.label("controlHint").addStyleClasses("text-muted"))).spaceVBoxNarrow()

        grid.addCell(rx.label("directionLabel"), "0,0,r,t")
        grid.addCell(VBox(outRadio, inRadio).spaceVBoxNarrow(), "1,0,f,c")
        grid.addCell(controlBox, "1,1,f,c")

        grid.addCell(rx.label("operationsLabel"), "0,2,r,t")
        grid.addCell(typeBox, "1,2,f,c")

        val columnsLabel = rx.label("columnsLabel")
        if (table == null) {
            // Hidden nodes are also unmanaged, so the grid gives the empty columns row no space.
            for (node in listOf<Node>(columnsLabel, columnsPane)) {
                node.isVisible = false
                node.isManaged = false
            }
        }
        grid.addCell(columnsLabel, "0,3,r,t")
        grid.addCell(columnsPane, "1,3,f,f")

        grid.addCell(rx.label("labelLabel"), "0,4,r,c")
        grid.addCell(labelField, "1,4,f,f")
        return grid
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    override fun apply(): CloseChoice {
        // Null label text is stored as an empty name.
        val newLabel = labelField.text ?: ""
        val newDirection = if (inRadio.isSelected) Direction2.In else Direction2.Out
        val newIsControl = controlCheckBox.isSelected
        val newOperations = selectedTypes()
        val newColumns = selectedColumns()
        // Operations are compared as sets and columns as lists, so a different column order alone
        // would count as a change; selectedColumns avoids this when the columns match.
        if (newLabel != model.name
            || newDirection != model.direction
            || newIsControl != model.isControl
            || newOperations != model.operations
            || newColumns != model.columns
        ) {
            model.rename(newLabel)
            model.direction = newDirection
            model.isControl = newIsControl
            model.operations = newOperations
            model.columns = newColumns
            // Clears the line's selection state along with the edit, before the editor is asked to
            // redraw.
            model.isSelected = false
            workspace.notifyChanged()
            workspace.diagramEntry()?.editor?.requestUpdate()
        }
        return CloseChoice.CLOSE
    }

    override fun getUnit(): TreeUnit = model

    override fun getWorkspace(): Workspace = workspace

    private fun updateControls() {
        // Operation and column boxes are usable only with a table target and with control off.
        val enabled = table != null && !controlCheckBox.isSelected
        for (checkBox in typeCheckBoxes.values) {
            checkBox.isDisable = !enabled
        }
        columnsPane.isDisable = !enabled

        val showSchemaName = model.shape.drawing.isShowSchemaName
        val fromName = displayName(model.shape as Entity, showSchemaName)
        val toName = displayName(model.targetEntity, showSchemaName)
        // The radio texts switch between the control and non-control wording. Both wordings are
        // filled with the source and target names, shown with their schema when the diagram shows
        // schema names.
        if (controlCheckBox.isSelected) {
            outRadio.text = rx.getString("outControl.text", fromName, toName)
            inRadio.text = rx.getString("inControl.text", fromName, toName)
        } else {
            outRadio.text = rx.getString("outRadio.text", fromName, toName)
            inRadio.text = rx.getString("inRadio.text", fromName, toName)
        }
        updatePromptText()
    }

    /** The entity's name as the diagram shows it: with its schema when the diagram shows schema names. */
    private fun displayName(entity: Entity, showSchemaName: Boolean): String =
        if (showSchemaName) entity.nameWithSchemaName else entity.name

    private fun updatePromptText() {
        labelField.promptText = LabelFormatter.joinLabel(selectedTypes(), selectedColumns())
    }

    private fun selectedTypes(): Set<CrudOperation2> {
        // Built as an EnumSet; Set equality lets apply compare it with the model's operations
        // whatever Set type the model holds.
        val result = EnumSet.noneOf(CrudOperation2::class.java)
        for ((operation, checkBox) in typeCheckBoxes) {
            if (checkBox.isSelected) {
                result.add(operation)
            }
        }
        return result
    }

    /**
     * Returns checked columns in box order, that is, parent before its sub-columns. If they are
     * the same set as the model's, the model's own list is returned, so apply sees no change.
     */
    private fun selectedColumns(): List<Column> {
        val checkedColumns = LinkedHashMap<Column, CheckBox>()
        for ((column, checkBox) in columnCheckBoxes) {
            if (checkBox.isSelected) {
                checkedColumns[column] = checkBox
            }
        }
        val result = checkedColumns.keys.toList()
        // Keeps the model's own list when the same columns are selected.
        return if (result.toSet() == model.columns.toSet()) model.columns else result
    }

    /**
     * Walks depth first, parent before children: column A with sub-columns B, which holds C, and D
     * gives A, B, C, D.
     */
    private fun flattenColumns(column: Column): List<Column> = listOf(column) + column.subColumns.flatMap { flattenColumns(it) }

    private companion object
}
