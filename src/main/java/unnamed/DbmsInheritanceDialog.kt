/*
 * A dialog that asks for a target database and, for logical designs, a table inheritance strategy,
 * then converts the project. Both choices start from saved preferences. Picking a database refills
 * the type table with the project's data types and their replacements in that database. apply
 * checks both choices and stores them as preferences before closing. The result converter then
 * calls Project.convert only for OK and returns null otherwise.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Project
import javafx.scene.Node
import javafx.scene.control.ButtonType
import javafx.scene.control.ComboBox
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.layout.GridPane
import javafx.util.Callback

class DbmsInheritanceDialog(private val provider: WorkspaceProvider, private val project: Project) : DialogBase<Project>(provider) {

    private val dbmsCombo: ComboBox<String> = rx.comboBox("dbmsCombo")
    private val inheritanceCombo: ComboBox<TableInheritance> = rx.comboBox("inheritanceTypeComboBox")

    /** The project's data types, each with the type it takes in the database chosen (the conversion dictionary's converters). */
    private val typeTable = javafx.scene.control.TableView<ColumnTypeEdit>().apply {
        id = "typeTable"
        columnResizePolicy = javafx.scene.control.TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        setPrefSize(420.0, 220.0)
        columns.add(javafx.scene.control.TableColumn<ColumnTypeEdit, String>(rx.getString("fromTypeColumn.text")).apply {
            setCellValueFactory { javafx.beans.property.ReadOnlyStringWrapper(it.value.from) }
        })
        // A type with no replacement shows "???", marked (EditableTableCell).
        columns.add(javafx.scene.control.TableColumn<ColumnTypeEdit, ColumnTypeEdit>(rx.getString("toTypeColumn.text")).apply {
            setCellValueFactory { javafx.beans.property.ReadOnlyObjectWrapper(it.value) }
            setCellFactory { EditableTableCell() }
        })
    }

    init {
        // Every database except the project's own is offered.
        dbmsCombo.items.setAll(Dbms.namesExcept(project.getDbId()))
        dbmsCombo.installTypeAhead()
        val savedDbms: String? = PreferenceStore2.getString("convertToDbms")
        if (savedDbms != null) {
            dbmsCombo.value = savedDbms
        }
        inheritanceCombo.items.setAll(TableInheritance.entries)
        inheritanceCombo.cellFactory = Callback<ListView<TableInheritance>, ListCell<TableInheritance>> { createInheritanceCell(it) }
        // Falls back to SingleTable when nothing is stored; TableInheritance.valueOf throws if the
        // stored text is not one of its entry names.
        val savedInheritance: String? = PreferenceStore2.getStringOrDefault("inheritanceType", TableInheritance.SingleTable.toString())
        if (savedInheritance != null) {
            inheritanceCombo.value = TableInheritance.valueOf(savedInheritance)
        }
        setResultConverter { convertResult(this, it) }
        // The listener handles later changes, and the direct call below fills the table for the
        // value already preselected from preferences.
        dbmsCombo.valueProperty().addListener { _, _, target -> showTypes(target) }
        showTypes(dbmsCombo.value)
    }

    /** Lists the converters of the project's types into [target], generated where the dictionary has none. */
    private fun showTypes(target: String?) {
        // Clearing on null keeps rows from a previously chosen database from lingering.
        if (target == null) return typeTable.items.clear()
        val dictionary = ConversionDictionary.forDatabase(project.getDbId())
        dictionary.hasMapping(project, target)
        val columns = project.schemas.flatMap { it.tables }.flatMap { it.columns }
        // Lists only converters that match at least one column of any table in any schema, so
        // types the project does not use stay hidden. Each row copies the replacement's type,
        // length, decimal and options into an editable ColumnTypeEdit.
        typeTable.items.setAll(dictionary.dataTypeConverters.filter { converter -> columns.any { converter.matches(it) } }.map { converter ->
            val replacement = converter.replacementFor(target)
            ColumnTypeEdit(converter, target).apply {
                dataType = replacement.dataType
                length = replacement.length
                decimal = replacement.decimal
                typeOptions = replacement.typeOptions
            }
        })
    }

    override fun createContentPane(): Node {
        val grid: GridPane = GridPane().applyDefaultLayout()
        grid.addCell(rx.label("dbmsLabel"), "0,0,l,c")
        grid.addCell(dbmsCombo, "1,0,f,c")
        grid.addCell(typeTable, "0,2,1,2,f,f")
        // The inheritance controls appear only for "LogicalDesign" projects, yet apply still
        // requires an inheritance value, which init normally supplies from the preference or the
        // SingleTable default.
        if (project.getDbId() == "LogicalDesign") {
            grid.addCell(rx.label("inheritanceLabel"), "0,1,r,c")
            grid.addCell(inheritanceCombo, "1,1,l,c")
        }
        return grid
    }

    override fun createButtons() {
        addOkButton()
        addCancelButton()
    }

    /**
     * DO_NOT_CLOSE keeps the dialog open after the message; preferences are written only when both
     * choices are present.
     */
    override fun apply(): CloseChoice {
        val chosenDbms: String? = dbmsCombo.value
        if (chosenDbms == null) {
            rx.showMessage(findScene(), "chooseDbms")
            return CloseChoice.DO_NOT_CLOSE
        }
        val inheritance: TableInheritance? = inheritanceCombo.value
        if (inheritance == null) {
            rx.showMessage(findScene(), "chooseInheritance")
            return CloseChoice.DO_NOT_CLOSE
        }

        PreferenceStore2.setString("convertToDbms", chosenDbms)
        PreferenceStore2.setString("inheritanceType", inheritance.toString())
        return CloseChoice.CLOSE
    }

    companion object {
        private fun createInheritanceCell(view: ListView<TableInheritance>): ListCell<TableInheritance> {
            return StyledListCell() as ListCell<TableInheritance>
        }

        private fun convertResult(dialog: DbmsInheritanceDialog, type: ButtonType): Project? {
            var pr: Project? = null
            if (type == ButtonType.OK) {
                // apply keeps the dialog open while no database is chosen, and this non-null read
                // relies on that.
                val chosenDbms: String = dialog.dbmsCombo.value
                pr = dialog.project.convert(chosenDbms, dialog.inheritanceCombo.value)
            }
            return pr
        }
    }
}
