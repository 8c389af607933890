package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Depict
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Table
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.ChoiceDialog
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableColumn
import javafx.scene.control.Tab
import javafx.scene.control.TabPane
import javafx.scene.control.TableView
import com.alravia.dbschema.dialogs.schema.FxTableInspector
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import org.apache.logging.log4j.LogManager

/**
 * The table editor: the columns, indexes and foreign keys of [table], each with whether its column
 * shows on the table's box in the current diagram. A double click or Edit opens the column editor
 * (DataTypeInput), Add Column adds one, Add Foreign Key adds a key to another table, Drop drops the selected items from the model and, with
 * "commit to database" ticked on a connected project, from the database too (DropItemsTask).
 */
class TableDetailPane(private val provider: WorkspaceProvider, val table: AbstractTable) :
    ButtonTypeDialog(provider.getWorkspace().window, javafx.stage.Modality.APPLICATION_MODAL, null, table.dbId), FxTableInspector, TableEditorHost {

    private val itemTable = TableView<AbstractUnit>().setNodeId("itemTable")
    private val commitBox: CheckBox = rx.checkBox("commitToDatabase")
    private val nameField: TextField = rx.textField("nameField")

    /** The table's box on the workspace's current diagram; null where the diagram does not show it. */
    val depict: Depict?
        get() = getWorkspace().diagram().getDepictFor(table)

    /** Whether drops are run on the database as well as in the model. */
    val commitToDatabase: Boolean
        get() = commitBox.isSelected && getWorkspace().isConnected()

    override fun getWorkspace(): Workspace = provider.getWorkspace()

    /** The default values typed in the Default column, by column. */
    override val columnValues: MutableMap<Column, String?> = HashMap()

    /** The usual default values, which the Default column's boxes offer to pick. */
    override val comboContext = LookupSource(null, "defaultValue").apply { setValue("NULL\nCURRENT_TIMESTAMP\nCURRENT_DATE\n0") }

    override val applyDefaults: Boolean get() = comboContext.defaultValue() != null

    /** On while a default typed differs from its column's; set off, the defaults typed are written to the columns. */
    override var editMode: Boolean
        get() = columnValues.any { (column, value) -> value?.trim()?.ifEmpty { null } != column.defaultValue }
        set(on) {
            if (on || !editMode) return
            for ((column, value) in columnValues) column.defaultValue = value?.trim()?.ifEmpty { null }
            depict?.pack()
            getWorkspace().notifyChanged()
            getWorkspace().repaint()
        }

    /** The table's options in its database's terms (a MySQL table's engine), kept in the table when the editor closes. */
    private val optionsTab by lazy {
        OptionsTab(this).also { it.optionsPanel.setEditorText(table.options.orEmpty()) }
    }

    init {
        rx.addParameter(table.nameWithSchemaName)
        commitBox.isDisable = !getWorkspace().isConnected()
        nameField.text = table.name
        // The table takes each name typed that is not empty.
        nameField.textProperty().addListener { _, _, name ->
            if (!name.isNullOrBlank() && name.trim() != table.name && table.rename(name.trim())) {
                // The diagram shows the new name at once, as a column renamed in the list does (rename).
                depict?.pack()
                getWorkspace().notifyChanged()
                getWorkspace().repaint()
                // The title and header name the table as it is now called.
                rx.findString("dialog.title.text", table.nameWithSchemaName)?.let { title = it }
                rx.findString("dialog.header.text", table.nameWithSchemaName)?.let { headerText = it }
            }
        }
        itemTable.selectionModel.selectionMode = SelectionMode.MULTIPLE
        itemTable.onMouseClicked = TableItemDoubleClickHandler(this)
        val nameColumn = rx.column<AbstractUnit, String>("nameColumn")
        nameColumn.setCellValueFactory { ReadOnlyStringWrapper(it.value.name) }
        // A click on the name of the selected row edits it in place; Enter renames the column, index or key.
        itemTable.isEditable = true
        nameColumn.setCellFactory { ColumnNameCell() }
        nameColumn.setOnEditCommit { e -> rename(e.rowValue, e.newValue) }
        val typeColumn = rx.column<AbstractUnit, String>("typeColumn")
        typeColumn.setCellValueFactory { ReadOnlyStringWrapper(describe(it.value)) }
        val shownColumn = rx.column<AbstractUnit, AbstractUnit?>("shownColumn")
        shownColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value) }
        @Suppress("UNCHECKED_CAST")
        shownColumn.setCellFactory { HiddenAttributeCell(this) as javafx.scene.control.TableCell<AbstractUnit, AbstractUnit?> }
        // A column's default value is typed in place; a key pressed in the list, or closing, writes the defaults typed.
        val defaultColumn = rx.column<AbstractUnit, Column?>("defaultColumn")
        defaultColumn.setCellValueFactory { ReadOnlyObjectWrapper(it.value as? Column) }
        @Suppress("UNCHECKED_CAST")
        defaultColumn.setCellFactory { ColumnEditCell(this) as javafx.scene.control.TableCell<AbstractUnit, Column?> }
        itemTable.addEventHandler(javafx.scene.input.KeyEvent.KEY_PRESSED, EditEndKeyHandler(this) as javafx.event.EventHandler<javafx.scene.input.KeyEvent>)
        itemTable.columns.addAll(nameColumn, typeColumn, defaultColumn as TableColumn<AbstractUnit, *>, shownColumn as TableColumn<AbstractUnit, *>)
        itemTable.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
        reload()
    }

    override fun createContentPane(): Node {
        val buttons = HBox(6.0, rx.button("addColumn") { addColumn() }, rx.button("addForeignKey") { addForeignKey() },
            rx.button("addIndex") { addIndex() },
            rx.button("editItem") { editItem() }, rx.button("dropItems") { dropItems() }, rx.button("checkTable") { checkTable() }, commitBox)
        VBox.setVgrow(itemTable, Priority.ALWAYS)
        HBox.setHgrow(nameField, Priority.ALWAYS)
        itemTable.setPrefSize(620.0, 380.0)
        val columns = Tab(rx.getString("columnsTab.text"), VBox(8.0, itemTable, buttons)).apply { isClosable = false }
        optionsTab.isClosable = false
        setOnHidden {
            editMode = false
            val options = optionsTab.optionsPanel.getEditorText().trim().ifEmpty { null }
            if (options != table.options) {
                table.options = options
                getWorkspace().notifyChanged()
            }
        }
        val tabs = TabPane(columns, optionsTab)
        VBox.setVgrow(tabs, Priority.ALWAYS)
        return VBox(8.0, HBox(6.0, rx.labelFor("nameLabel", nameField), nameField), tabs)
    }

    override fun createButtons() {
        addCloseButton()
    }

    /** A column in no key may be hidden from the table's box; key columns always show, as [com.alravia.dbschema.diagram.model.Drawing.hideColumnsOnLargeDepicts] keeps them. */
    fun canHide(attribute: Attribute): Boolean {
        val column = attribute as? Column ?: return false
        if (table.primaryKey?.columns?.contains(column) == true) return false
        return table.foreignKeys.none { it.sourceAttributes.contains(column) }
    }

    /** Lists the table's items again, as the model holds them now. */
    fun reload() {
        val units = ArrayList<AbstractUnit>()
        table.columns.filterTo(units) { !it.isMarkedForDeletion }
        table.indexes.filterTo(units) { !it.isMarkedForDeletion }
        table.foreignKeys.filterTo(units) { !it.isMarkedForDeletion }
        // Defaults typed are written first; the boxes then show the columns' defaults as they are now.
        editMode = false
        columnValues.clear()
        for (column in table.columns) columnValues[column] = column.defaultValue
        itemTable.items.setAll(units)
        itemTable.refresh()
    }

    /** Gives [unit] the name typed in its row, where it is not blank. */
    private fun rename(unit: AbstractUnit, name: String?) {
        if (!name.isNullOrBlank() && name.trim() != unit.name && unit.rename(name.trim())) {
            depict?.pack()
            getWorkspace().notifyChanged()
            getWorkspace().repaint()
        }
        reload()
    }

    /** Opens the column editor on the selected column. */
    fun editItem() {
        (itemTable.selectionModel.selectedItem as? Index)?.let { addIndexColumn(it); return }
        val column = itemTable.selectionModel.selectedItem as? Column ?: return
        DataTypeInput(this, column, false).showDialog()
        depict?.pack()
        getWorkspace().repaint()
        reload()
    }

    /** Adds to [index] a column of the table not in it yet, picked in AddColumnDialog. */
    private fun addIndexColumn(index: Index) {
        val column = AddColumnDialog(dialogPane.scene.window, rx, table.columns.filter { it !in index.columns }).showDialog().orElse(null) ?: return
        index.addColumn(column)
        if (index === table.primaryKey) column.isMandatory = true
        getWorkspace().notifyChanged()
        reload()
    }

    fun addColumn() {
        DataTypeInput(this, table, false).showDialog()
        depict?.pack()
        getWorkspace().repaint()
        reload()
    }

    /** Adds a foreign key to another table of the schema: the table is chosen first, then the column pair (AddColumnsDialog). */
    fun addForeignKey() {
        val table = table as? Table ?: return
        val targets = table.schema.tables.filter { it !== table && !it.isMarkedForDeletion }
        if (targets.isEmpty()) return
        val window = dialogPane.scene.window
        val target = unnamed.ChoiceDialog(dialogPane.scene, targets.first(), targets).apply {
            headerText = rx.getString("referencedTable.text")
            @Suppress("UNCHECKED_CAST") combo.setCellFactory { EntityCell() as javafx.scene.control.ListCell<Table> }
        }.showAndWait().orElse(null) ?: return
        val pair = AddColumnsDialog(window, rx, table.name, target.name, table.columns, target.columns).showDialog().orElse(null) ?: return
        val from = pair.key as? Column ?: return
        val to = pair.value as? Column ?: return
        table.createRelation(table.schema.nameFinder.foreignKeyName(table, target, from), target).addColumns(from, to)
        depict?.pack()
        getWorkspace().notifyChanged()
        getWorkspace().repaint()
        reload()
    }

    /**
     * Adds an index over the columns selected (the one chosen when none is), of the kind chosen: an index, a unique
     * index or key, or the primary key, which takes the place of the table's key and makes its columns mandatory.
     */
    fun addIndex() {
        val window = dialogPane.scene.window
        val columns = itemTable.selectionModel.selectedItems.filterIsInstance<Column>().ifEmpty {
            val all = table.columns.filter { !it.isMarkedForDeletion }
            if (all.isEmpty()) return
            listOf(ChoiceDialog(all.first(), all).apply {
                initOwner(window)
                headerText = rx.getString("indexColumn.text")
            }.showAndWait().orElse(null) ?: return)
        }
        val types = listOf(IndexType.NORMAL, IndexType.UNIQUE_INDEX, IndexType.UNIQUE_KEY, IndexType.PRIMARY_KEY)
        val type = ChoiceDialog(types.first(), types).apply {
            initOwner(window)
            headerText = rx.getString("indexType.text", columns.joinToString { it.name })
        }.showAndWait().orElse(null) ?: return
        val index = (if (type == IndexType.PRIMARY_KEY) table.primaryKey?.also { it.clearAttributes() } else null)
            ?: table.createIndex(table.schema.nameFinder.indexName(table, type, columns.first())).also { it.type = type }
        for (column in columns) {
            index.addColumn(column)
            if (type == IndexType.PRIMARY_KEY) column.isMandatory = true
        }
        table.refresh()
        depict?.pack()
        getWorkspace().notifyChanged()
        getWorkspace().repaint()
        reload()
    }

    /** The findings of the enabled model checks on this table (a table gate: Close only), as they stand now. */
    fun checkTable() {
        if (!getWorkspace().allows(Feature.MODEL_VALIDATION)) return
        val runner = getWorkspace().modelCheckRunner().apply { onFrame(0) }
        ValidationResultDialog(dialogPane.scene.window, TableGate(runner, table), {}, {}, {}).showDialog()
    }

    fun dropItems() {
        val units = ArrayList(itemTable.selectionModel.selectedItems)
        if (units.isEmpty()) return
        rx.runTask(DropItemsTask(units, this))
    }

    private fun describe(unit: AbstractUnit): String = when (unit) {
        // A key column says so, and a mandatory one that it takes no nulls.
        is Column -> listOfNotNull(unit.typeString, if (table.primaryKey?.hasColumn(unit) == true) "PK" else null, if (unit.isMandatory) "NOT NULL" else null).joinToString(" ")
        is com.alravia.dbschema.schema.Index -> unit.symbolicName + " (" + unit.columns.joinToString { it.name } + ")"
        else -> unit.symbolicName
    }

    companion object {
        val log = ServiceLogger(LogManager.getLogger(TableDetailPane::class.java))
    }
}
