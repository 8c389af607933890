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

    init {
        // The project's own DBMS is excluded from the targets.
        dbmsCombo.items.setAll(Dbms.namesExcept(project.getDbId()))
        dbmsCombo.installTypeAhead()
        val savedDbms: String? = PreferenceStore2.getString("convertToDbms")
        if (savedDbms != null) {
            dbmsCombo.value = savedDbms
        }
        inheritanceCombo.items.setAll(TableInheritance.entries)
        inheritanceCombo.cellFactory = Callback<ListView<TableInheritance>, ListCell<TableInheritance>> { createInheritanceCell(it) }
        // Defaults to SingleTable when no inheritance type was saved.
        val savedInheritance: String? = PreferenceStore2.getStringOrDefault("inheritanceType", TableInheritance.SingleTable.toString())
        if (savedInheritance != null) {
            // valueOf throws if the saved text names no TableInheritance entry.
            inheritanceCombo.value = TableInheritance.valueOf(savedInheritance)
        }
        setResultConverter { convertResult(this, it) }
    }

    override fun createContentPane(): Node {
        val grid: GridPane = GridPane().applyDefaultLayout()
        grid.addCell(rx.label("dbmsLabel"), "0,0,l,c")
        grid.addCell(dbmsCombo, "1,0,f,c")
        // Inheritance choice is shown only for logical design projects; others still carry the
        // combo value.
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
     * Both choices are required; the dialog stays open until they are set, and only then are they
     * saved as defaults.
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
            // Conversion runs only on OK; any other button yields null.
            if (type == ButtonType.OK) {
                val chosenDbms: String = dialog.dbmsCombo.value
                pr = dialog.project.convert(chosenDbms, dialog.inheritanceCombo.value)
            }
            return pr
        }
    }
}
