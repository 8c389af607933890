/*
 * Shows one BrowseModel's rows as a multi-select, cell-selecting TableView whose columns are
 * rebuilt from the model's result columns whenever the item list changes. Loads go through a
 * LoadScheduler: refresh queues this table's context with the given scope and queues every child
 * context, and a DONE load state resets the placeholder, re-sizes the columns and selects the
 * first row. Sorting, value edits and row shifts change the model and then call refresh. Row
 * selection is pushed into the model context, and header clicks, context menus and the filter
 * dialog reach back here through AttributeColumn.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.diagram.model.Attribute
import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Schema
import javafx.application.Platform
import javafx.beans.InvalidationListener
import javafx.beans.Observable
import javafx.collections.ListChangeListener
import javafx.event.ActionEvent
import javafx.event.EventHandler
import javafx.geometry.Bounds
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.DialogEvent
import javafx.scene.control.Label
import javafx.scene.control.SelectionMode
import javafx.scene.control.TableView
import javafx.scene.layout.VBox
import kotlin.math.max
import kotlin.math.min
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

abstract class AttributeTable : TableView<Any?>, AttributeStore, AttributeEditor {

    private val context: LoadScheduler
    private val model: BrowseModel
    private val bundle: Localizer2 = Localizer2(AttributeTable::class, this)
    /**
     * Column picked by a header mouse press. It is cleared on any row selection change and on each
     * column rebuild.
     */
    private var selectedColumn: AttributeColumn? = null
    /**
     * Last dialog opened, kept so that opening a new one hides it first.
     */
    private var filterDialog: FilterDialog? = null


    constructor(context: LoadScheduler, model: BrowseModel, editable: Boolean = true ) {

        this.context = context
        this.model = model

        columnResizePolicy = TableView.UNCONSTRAINED_RESIZE_POLICY

        // Rebuilds are deferred to the FX thread rather than run inside the list change.
        model.context().observableItems().addListener(ListChangeListener<Any?> { change ->
            onItemsChanged(
                this,
                change
            )
        })
        items = model.context().observableItems()


        selectionModel.selectionMode = SelectionMode.MULTIPLE
        // Cell selection lets findSelectedColumn work out a column from the selected cells.
        selectionModel.isCellSelectionEnabled = true
        selectionModel.selectedItemProperty().addListener(InvalidationListener { o: Observable ->
            onSelectionChanged(
                this,
                o
            )
        })

        // Until the first rebuild, the empty table shows a refresh button.
        setupRefreshPlaceholder()

        isEditable = editable

        style = "-fx-background-insets: 0;"
        model.context()
            .addStateListener { state: LoadState ->
                onLoadStateChanged(
                    this,
                    state
                )
            }
    }

    constructor(context: LoadScheduler, entity: Entity, editable: Boolean = true) : this(context, BrowseModel(entity), editable) {
        // This constructor also starts the load: it queues the entity's context together with its
        // children and processes the queue right away.
        context.schedule(this, model.context(), TableScope.table_and_children)
        context.processQueue()
    }

    val context1: LoadScheduler
        get() = context

    val model1: BrowseModel
        get() = model

    /**
     * A column set by a header press wins. Otherwise this returns the column of the first selected
     * cell that is an AttributeColumn, passing over the row index column, or null when neither
     * exists.
     */
    fun findSelectedColumn(): AttributeColumn? {
        selectedColumn?.let {
            return it
        }
        for (position in selectionModel.selectedCells) {
            val tableColumn = position.tableColumn
            if (tableColumn is AttributeColumn) {
                return tableColumn
            }
        }
        return null
    }

    fun setSelectedColumn(column: AttributeColumn?) {
        selectedColumn = column
    }

    fun filterSelectedColumn() {
        val column = findSelectedColumn()
        if (column != null) {
            showFilterDialog(column)
        }
    }

    private fun rebuildColumns() {
        // While a load is queued or running, the empty table says loading. Otherwise it shows the
        // model's title, or a no-data label.
        placeholder =
            if (model.context().loadState() === LoadState.LOADING || model.context()
                    .loadState() === LoadState.QUEUED_FOR_LOAD
            ) {
                bundle.label("loading")
            } else {
                createPlaceholder()
            }
        columns.clear()
        selectedColumn = null
        @Suppress("UNCHECKED_CAST")
        if (AppContext.settings().isRowIndexEnabled) columns.add(RowIndexColumn(model.context()) as javafx.scene.control.TableColumn<Any?, *>)
        // Result columns that come back null are skipped, so a table column's position need not
        // match its result index. When the row index column is enabled, it shifts every position
        // by one more.
        var index = 0
        val count = model.context().columnCount()
        while (index < count) {
            val resultColumn = model.context().column(index)
            if (resultColumn != null) {
                columns.add(AttributeColumn(this, resultColumn, model.context().columnAttribute(index)))
            }
            index++
        }
        this.onColumnsRebuilt()
    }

    private fun createPlaceholder(): Node {
        // With a title, this stacks it over the gray subtitle, 3 pixels apart and centered.
        val s = model.title()
        val node: Node
        if (s == null) {
            node = bundle.label("noData")
        } else {
            val first = Label(s)
            val second = (Label(model.subtitle())).addStyleClasses("text-gray")
            val box = VBox(3.0, first, second)
            box.alignment = Pos.CENTER
            node = box
        }
        return node
    }

    fun refreshColumns(autoSize: Boolean) {
        for (column in columns) {
            if (column is AttributeColumn) {
                column.updateColumnLayout(autoSize)
            }
        }
    }

    /**
     * Only columns with an attribute get a dialog. It is placed at the top edge, centered
     * horizontally on the header graphic, or on the whole table when there is no graphic; bounds
     * with minX 100 and width 80 put it at x 140. When it hides, the header is rebuilt later via
     * Platform.runLater so its sort icon catches up.
     */
    fun showFilterDialog(column: AttributeColumn) {
        val attribute = column.attribute
        if (attribute != null) {
            hideFilterDialog()
            val dialog = FilterDialog(this, this, attribute, null)
            dialog.initOwner(scene.window)
            dialog.onHiding = EventHandler { de: DialogEvent -> onFilterDialogHidden(column, de) }
            val bounds: Bounds = if (column.graphic == null) {
                localToScreen(boundsInLocal)
            } else {
                column.graphic.localToScreen(column.graphic.boundsInLocal)
            }
            dialog.x = bounds.minX + bounds.width / 2
            dialog.y = bounds.minY
            dialog.showDialog()
            filterDialog = dialog
        }
    }

    fun hideFilterDialog() {
        filterDialog?.hide()
    }

    /**
     * Shows loading at once, queues this context with the given scope, and queues every child
     * context together with its own children.
     */
    fun refresh(scope: TableScope) {
        placeholder = bundle.label("loading")
        context.schedule(this, model.context(), scope)
        for (child in model.children) {
            context.schedule(this, child.context(), TableScope.table_and_children)
        }
    }

    private fun setupRefreshPlaceholder() {
        val button = Button()
        button.graphic = IconFactory.refresh.build(IconNames.refreshIcon(), IconNames.refreshHoverIcon())
        button.onAction = EventHandler { event: ActionEvent -> onRefreshClicked(this, event) }
        placeholder = button
    }

    fun selectFirstIfEmpty() {
        // Acts only when nothing is selected and there are rows, so an existing selection survives
        // reloads.
        if (selectionModel.selectedItems.isEmpty() && items.isNotEmpty()) {
            selectionModel.clearSelection()
            selectionModel.select(0)
        }
    }

    abstract fun onColumnsRebuilt()

    /**
     * Writes [row], the value an edit committed, to the cells [rows]; [sameTable] when the cells are
     * the one edited. Returns whether the value was taken; a table that edits nothing takes none.
     */
    open fun applyRows(rows: List<RowChange>, row: Any?, sameTable: Boolean): Boolean = false

    /**
     * Writes through the model with the project's db id, reloads the context, queues a refresh and
     * returns the input unchanged.
     */
    override fun applyAttributeValue(attribute: Attribute, s: String?): String? {
        model.setAttributeValue(attribute, s, dbId2)
        model.context().reload()
        refresh(TableScope.table_and_children)
        return s
    }

    override fun setAttributeDescription(attribute: Attribute, s: String) {}

    override fun setAttributeSorted(attribute: Attribute, ascending: Boolean) {
        model.setSorted(attribute, ascending)
        refresh(TableScope.table_and_children)
    }

    override fun getSortOrder(attribute: Attribute): Int {
        return model.sortOrder(attribute)
    }

    override fun clearSortOrder(attribute: Attribute) {
        model.clearSort(attribute)
        refresh(TableScope.table_and_children)
    }

    private val dbId2: String
        get() {
            // Throws when the model's tree unit has no schema.
            val schema: Schema = TreeUnitHelper.schemaOf(model.treeUnit())!!
            return schema.project.dbId
        }

    override fun escapeString2(s: String?): String {
        // Escaping follows the DBMS for the project's db id.
        return Dbms.forDbId(dbId2).escapeString(s)
    }

    /**
     * Moves the context by one and queues a refresh; shiftAttributeUp does the same with minus
     * one.
     */
    fun shiftAttributeDown() {
        model.context().shiftBy(1)
        refresh(TableScope.table_and_children)
    }

    fun selectNextRow() {
        selectRowByOffset(1)
    }

    fun selectPreviousRow() {
        selectRowByOffset(-1)
    }

    fun shiftAttributeUp() {
        model.context().shiftBy(-1)
        refresh(TableScope.table_and_children)
    }

    fun selectRowByOffset(offset: Int) {
        // Clamps the target into 0..size-1. With nothing selected (index -1), an offset of 1 gives
        // row 0; at row 4 of 5 rows, an offset of 1 stays on row 4. An empty list also yields 0.
        val index = max(0.0, min((selectionModel.selectedIndex + offset).toDouble(), (items.size - 1).toDouble())).toInt()
        selectionModel.clearAndSelect(index)
        scrollTo(index)
    }

    open fun onAttributeChanged(attribute: Attribute, value: String, checked: Boolean) {}

    companion object {
        private val log: ServiceLogger = run {
            val logger: Logger = LogManager.getLogger(classNameOf(AttributeTable.Companion::class.java))
            ServiceLogger(logger)
        }

        private fun rebuildColumnsLater(table: AttributeTable) {
            table.rebuildColumns()
        }

        /**
         * Any change to the items, of any kind, ends in a full column rebuild.
         */
        private fun onItemsChanged(table: AttributeTable, change: ListChangeListener.Change<*>) {
            FxSupport.runOnFxThreadSoon(Runnable { rebuildColumnsLater(table) })
        }

        private fun onSelectionChanged(table: AttributeTable, observable: Observable) {
            // A row selection change ends the header column pick, so findSelectedColumn falls back
            // to the selected cells.
            table.selectedColumn = null
            // The child tables are filtered by the selected rows.
            table.model.context().setSelectedRows(table.selectionModel.selectedItems.filterIsInstance<RowValues>())
        }

        private fun onLoadStateChanged(table: AttributeTable, state: LoadState): Void? {
            // Only DONE does anything. Errors in the follow-up steps are logged and not rethrown.
            if (state === LoadState.DONE) {
                try {
                    table.placeholder = table.createPlaceholder()
                    table.refreshColumns(true)
                    table.selectFirstIfEmpty()
                } catch (e: Throwable) {
                    log.error(e)
                }
            }
            return null
        }

        private fun refreshColumn(column: AttributeColumn) {
            column.buildHeader()
        }

        private fun onFilterDialogHidden(column: AttributeColumn, event: DialogEvent) {
            Platform.runLater { refreshColumn(column) }
        }

        private fun onRefreshClicked(table: AttributeTable, event: ActionEvent) {
            table.refresh(TableScope.table_and_children)
        }
    }
}
