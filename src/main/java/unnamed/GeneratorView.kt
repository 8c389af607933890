package unnamed

import com.alravia.dbschema.schema.GeneratorPlan
import com.alravia.dbschema.schema.GeneratorTable
import com.alravia.dbschema.schema.Table
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.event.EventHandler
import javafx.scene.Node
import javafx.scene.control.Label
import javafx.scene.control.TableCell
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.control.cell.TextFieldTableCell
import javafx.scene.input.MouseEvent
import javafx.scene.layout.BorderPane
import javafx.stage.Modality
import javafx.util.converter.IntegerStringConverter

/**
 * The data generator: fills [tables] of the [workspace]'s database with generated rows. It lists
 * the tables in the order they are filled, with the rows each gets (editable; a double click
 * edits the selected table's), whether it held data, and what the last run inserted, failed and
 * warned. "Validate" (also run as the window opens) orders the tables by their foreign keys,
 * checks the columns' patterns and gives the tables without a row count one; "Generate" runs the
 * plan on the workspace's connection. The window opens when it is made and stays until it is
 * closed.
 */
class GeneratorView(private val workspace: Workspace, tables: List<*>) :
    BaseDialog(workspace.window, Modality.APPLICATION_MODAL, "Data Generator") {

    private val plan = GeneratorPlan(tables.filterIsInstance<Table>())
    private val table = TableView<GeneratorTable>()
    private val rowsColumn = TableColumn<GeneratorTable, Int>("Rows")

    init {
        table.id = "generatorTable"
        table.isEditable = true
        table.columns += textColumn("Table") { it.name }
        rowsColumn.cellFactory = TextFieldTableCell.forTableColumn(IntegerStringConverter())
        rowsColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value.table.generatorRowsCount) }
        rowsColumn.setOnEditCommit { event ->
            // A count below 0 means none; the plan then presets one.
            event.rowValue.table.generatorRowsCount = (event.newValue ?: -1).coerceAtLeast(-1)
            table.refresh()
        }
        table.columns += rowsColumn
        table.columns += textColumn("Order") { it.table.generatorOrder.takeIf { order -> order >= 0 }?.toString().orEmpty() }
        val stateColumn = TableColumn<GeneratorTable, TableDataState>("Data")
        stateColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value.state) }
        @Suppress("UNCHECKED_CAST")
        stateColumn.setCellFactory { BadgeCell(this) as TableCell<GeneratorTable, TableDataState> }
        table.columns += stateColumn
        table.columns += textColumn("Inserted") { it.succeedCount.toString() }
        table.columns += textColumn("Failed") { it.failedCount.toString() }
        // The warnings in red, wrapped.
        table.columns += textColumn("Warnings") { it.warnings.joinToString("; ") }.apply { setCellFactory { RedWrapTextCell() as TableCell<GeneratorTable, String> } }
        @Suppress("UNCHECKED_CAST")
        table.onMouseClicked = MouseClickEditHandler(this) as EventHandler<in MouseEvent>
        table.items.setAll(plan.tableGenerators)
        isResizable = true
        // The plan is ordered and checked as the window opens, so Generate finds it ready.
        rx.execute(OrderAndValidateTask(this))
        showDialog()
    }

    override fun createContentPane(): Node = BorderPane(table).apply {
        top = Label("The tables are filled top to bottom. Validate orders them and checks their patterns; Generate inserts the rows.").apply { isWrapText = true }
        setPrefSize(760.0, 460.0)
    }

    override fun createButtons() {
        addActionButton("validate").text = "Validate"
        addActionButton("generate").text = "Generate"
        addCloseButton()
    }

    /** Orders the tables, checks the patterns and presets the row counts. */
    @ActionMethod
    fun validate(): OrderAndValidateTask = OrderAndValidateTask(this)

    /** Runs the plan on the workspace's connection, asking for one while there is none. */
    @ActionMethod
    fun generate(): GeneratorPlanTask? {
        val connector = workspace.chooseConnector() ?: return null
        return GeneratorPlanTask(this, connector, plan)
    }

    /** Starts editing the row count of the selected table. */
    fun edit() {
        val row = table.selectionModel.selectedIndex
        if (row >= 0) table.edit(row, rowsColumn)
    }

    private fun textColumn(title: String, text: (GeneratorTable) -> String): TableColumn<GeneratorTable, String> =
        TableColumn<GeneratorTable, String>(title).apply {
            setCellValueFactory { ReadOnlyObjectWrapper(text(it.value)) }
            isEditable = false
        }

    companion object {
        private val log = ServiceLogger<GeneratorView>()

        @JvmStatic
        fun getLogger(): ServiceLogger = log

        @JvmStatic
        fun getPlan(view: GeneratorView): GeneratorPlan = view.plan

        @JvmStatic
        fun getTable(view: GeneratorView): TableView<GeneratorTable> = view.table

        /** Shows the plan's tables again, in their order, and the actions' state. */
        @JvmStatic
        fun refreshState(view: GeneratorView) {
            view.table.items.setAll(view.plan.tableGenerators)
            view.table.refresh()
            view.rx.refreshFlags()
        }

        /** The plan is ordered and checked: the first table is selected, ready to generate. */
        @JvmStatic
        fun onGenerated(view: GeneratorView) {
            if (view.table.selectionModel.isEmpty) view.table.selectionModel.selectFirst()
        }
    }
}
